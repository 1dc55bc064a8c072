/*
 * Applies a monthly count list to a YearChartFragment's bar entries in place, sets the chart's
 * left axis maximum to the largest count with a floor of 10, then redraws with animation. API
 * errors are shown as a message on the fragment.
 */
package app.ui.listener;

import java.util.ArrayList;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

import net.garterex.b2c.network.response.ApiReportMonthlyList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.ReportMonthly;
import network.ValueCallback;

/**
 * Fills the yearly chart with monthly counts for the year that ChartYearSelectListener requested.
 */
public final class MonthReportCallback implements ValueCallback {
    public final YearChartFragment parent;

    public MonthReportCallback(YearChartFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object o) {
        ApiReportMonthlyList response = (ApiReportMonthlyList) o;
        ArrayList<ReportMonthly> monthlyList = response.getList();
        // Runs before any entry is filled in; monthEntries is then indexed by month - 1, so month
        // 1 maps to index 0 and month 12 to index 11.
        parent.resetMonthEntries();
        float yMax = 10F;
        if (monthlyList != null && !monthlyList.isEmpty()) {
            for (ReportMonthly monthly : monthlyList) {
                final int month = monthly.getMonth();
                BarEntry entry = (BarEntry) parent.monthEntries.get(month - 1);
                final float count = monthly.getCount();
                entry.setY(count);
                if (yMax < count) {
                    yMax = count;
                }
            }
        }

        YAxis yAxis = parent.monthlyChart.getAxis(YAxis.AxisDependency.LEFT);
        // yMax stays 10 unless a count is larger; for example, counts of 4 and 18 give 18.
        yAxis.setAxisMaximum(yMax);
        // The entries were changed in place, so the chart must be told before it redraws.
        parent.monthlyChart.notifyDataSetChanged();
        parent.monthlyChart.setViewPortOffsets(100f, 0, 100f, 0);
        parent.monthlyChart.animateY(2000, Easing.EaseOutBack);
        parent.monthlyChart.invalidate();
    }

    @Override
    public void onError(BaseResponse.Error errorResponse) {
        String message = errorResponse.getMessage();
        parent.showMessage(message);
    }
}
