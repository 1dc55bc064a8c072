/*
 * Passes a daily report list to MonthChartFragment.showDailyChart together with the year and month
 * fixed when the callback was built, or shows the API error on that fragment.
 */
package app.ui.listener;

import net.garterex.b2c.network.response.ApiReportDailyList;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class ReportDailyCallback implements ValueCallback {
    public final MonthChartFragment chartFragment;
    /**
     * Kept here because showDailyChart needs them to size the month, while the response carries
     * only the list.
     */
    public final int year;
    public final int month;

    public ReportDailyCallback(MonthChartFragment chartFragment, int year, int month) {
        this.chartFragment = chartFragment;
        this.year = year;
        this.month = month;
    }

    @Override
    public void onSuccess(Object o) {
        ApiReportDailyList response = (ApiReportDailyList) o;
        chartFragment.showDailyChart(year, month, response.getList());
    }

    @Override
    public void onError(BaseResponse.Error errorResponse) {
        String message = errorResponse.getMessage();
        chartFragment.showMessage(message);
    }
}
