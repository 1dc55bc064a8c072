package net.garterex.b2c.network.response;

import a6.b_2;

/**
 * One month's count. Here month is an int, while ReportDaily keeps its day as a string.
 */
public class ReportMonthly
{
    public int getCount() {
        return count;
    }

    public int getMonth() {
        return month;
    }

    @b_2("count")
    private int count;

    @b_2("month")
    private int month;

}
