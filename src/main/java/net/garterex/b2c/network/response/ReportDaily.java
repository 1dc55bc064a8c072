/*
 * Holds one row of a daily count report read from JSON: the day as text and its count.
 */
package net.garterex.b2c.network.response;

import com.google.gson.annotations.SerializedName;

public class ReportDaily
{
    public int getCount() {
        return count;
    }

    public String getDay() {
        return day;
    }

    @SerializedName("count")
    private int count;

    @SerializedName("day")
    private String day;
}
