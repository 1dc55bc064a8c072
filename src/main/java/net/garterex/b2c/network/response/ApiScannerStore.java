/*
 * Store assignment for a scanner: store number, captain count and timezone. It can be filled by
 * Gson parsing or built directly through the constructor.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ApiScannerStore extends BaseResponse {

    @SerializedName("captain_cnt")
    private int captainCount;

    /**
     * Boxed, so it can hold null, unlike captainCount.
     */
    @SerializedName("store_no")
    private Integer storeNo;

    @SerializedName("timezone")
    private String timezone;

    /**
     * Sets only the store number and the captain count; timezone stays null.
     */
    public ApiScannerStore(final int storeNo, final int captainCount) {
        this.storeNo = storeNo;
        this.captainCount = captainCount;
    }

    public int getCaptainCount() {
        return captainCount;
    }

    public Integer getStoreNo() {
        return storeNo;
    }

    public String getTimezone() {
        return timezone;
    }
}
