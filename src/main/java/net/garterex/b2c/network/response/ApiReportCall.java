/*
 * Gson-mapped pair of counts, "today" and "yesterday", exposed as ints that stay 0 when a key is
 * absent.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ApiReportCall extends BaseResponse {
    @SerializedName("today")
    private int today;

    @SerializedName("yesterday")
    private int yesterday;

    public int getToday() {
        return today;
    }

    public int getYesterday() {
        return yesterday;
    }
}
