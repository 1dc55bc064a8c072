/*
 * Gson-mapped login result: a session token, the user id and name, and the store and band numbers,
 * each exposed read-only. SerializedName maps the snake_case JSON keys onto camelCase fields. A
 * field can therefore be renamed freely, while changing an annotation value changes which key is
 * read.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ApiLoginCaptain extends BaseResponse {

    @SerializedName("band_no")
    private int bandNo;

    @SerializedName("store_name")
    private String storeName;

    @SerializedName("store_no")
    private int storeNo;

    @SerializedName("token")
    private String token;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    public int getBandNo() {
        return bandNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getStoreNo() {
        return storeNo;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
