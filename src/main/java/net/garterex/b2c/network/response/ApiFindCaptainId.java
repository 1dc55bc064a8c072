/*
 * Gson-mapped response whose only payload is the "id" string.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ApiFindCaptainId extends BaseResponse {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
