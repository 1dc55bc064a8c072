/*
 * Gson-mapped counts for "this_month" and "yesterday", mapped onto camelCase fields and exposed as
 * ints.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ApiReportInfo extends BaseResponse {

    @SerializedName("this_month")
    private int thisMonth;

    @SerializedName("yesterday")
    private int yesterday;

    public int getThisMonth() {
        return thisMonth;
    }

    public int getYesterday() {
        return yesterday;
    }
}
