/*
 * Gson-mapped "list" of ReportMonthly entries, returned in server order through a synchronized
 * getter, without sorting.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ApiReportMonthlyList extends BaseResponse {
    @SerializedName("list")
    private ArrayList<ReportMonthly> list;

    public synchronized ArrayList<ReportMonthly> getList() {
        return list;
    }
}
