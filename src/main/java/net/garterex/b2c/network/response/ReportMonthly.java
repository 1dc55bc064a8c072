/*
 * Holds one row of a monthly count report read from JSON: the month as a number and its count.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ReportMonthly
{
    public int getCount() {
        return count;
    }

    public int getMonth() {
        return month;
    }

    @SerializedName("count")
    private int count;

    @SerializedName("month")
    private int month;

}
