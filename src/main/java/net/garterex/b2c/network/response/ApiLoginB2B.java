/*
 * Deprecated login response holding a token, a name and group names. The fields carry no
 * SerializedName, so Gson matches JSON keys to the Java field names.
 */
package net.garterex.b2c.network.response;

import java.util.ArrayList;

@Deprecated
public class ApiLoginB2B extends BaseResponse {

    private ArrayList<String> group;

    private String name;

    private String token;

    public ArrayList<String> getGroup() {
        return group;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
