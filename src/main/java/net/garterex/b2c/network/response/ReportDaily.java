package net.garterex.b2c.network.response;

import a6.b_2;

/**
 * One day's count. The day stays the string as received and is not parsed here.
 */
public class ReportDaily
{
    public int getCount() {
        return count;
    }

    public String getDay() {
        return day;
    }

    @b_2("count")
    private int count;

    @b_2("day")
    private String day;
}
