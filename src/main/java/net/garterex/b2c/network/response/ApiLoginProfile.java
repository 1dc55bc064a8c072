/*
 * Gson-mapped login response with a name and a token, both read-only after parsing.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ApiLoginProfile extends BaseResponse {
    @SerializedName("name")
    private String name;

    @SerializedName("token")
    private String token;

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
