/*
 * Gson-mapped response whose only payload is the "token" string, exposed read-only.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ApiFindPasswordVerify extends BaseResponse {
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
