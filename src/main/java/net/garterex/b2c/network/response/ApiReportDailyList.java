/*
 * Gson-mapped "list" of ReportDaily entries, returned in server order through a synchronized
 * getter.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiReportDailyList extends BaseResponse {
    @SerializedName("list")
    private ArrayList<ReportDaily> list;

    public synchronized ArrayList<ReportDaily> getList() {
        return list;
    }
}
