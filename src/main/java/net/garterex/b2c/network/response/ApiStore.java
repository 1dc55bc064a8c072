/*
 * Gson-mapped store with a name and a number; getNumber reads the "no" key.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ApiStore extends BaseResponse {
    @SerializedName("name")
    private String name;

    @SerializedName("no")
    private int no;

    public String getName() {
        return name;
    }

    public int getNumber() {
        return no;
    }
}
