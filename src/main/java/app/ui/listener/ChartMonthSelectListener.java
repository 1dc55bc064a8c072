/*
 * Loads the daily report for the month picked in the chart screen's month spinner. The picked
 * position indexes fragment.months, and the year and one-based month go to the captain API.
 * ReportDailyCallback gets the result through ReportResponseHandler, and errors go to
 * ResponseErrorHandler.
 */
package app.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

import app.ble.ApiViewModel;
import app.ble.ReportResponseHandler;
import app.ble.ResponseErrorHandler;
import network.ApiFactory;

public final class ChartMonthSelectListener implements AdapterView.OnItemSelectedListener {

    public final MonthChartFragment fragment;

    public ChartMonthSelectListener(MonthChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position must lie within fragment.months, because it indexes that list directly.
        Calendar calendar = this.fragment.months.get(position);
        final int year = calendar.get(Calendar.YEAR);
        // Example: a Calendar set to March has MONTH 2, so month 3 is requested.
        final int month = calendar.get(Calendar.MONTH) + 1; // Calendar 의 월은 0부터 시작하므로 +1 로 보정
        ApiViewModel viewModel = this.fragment.viewModel;
        ReportDailyCallback callback = new ReportDailyCallback(this.fragment, year, month);
        viewModel.requestApi(ApiFactory.createCaptainApi().getDailyReport(year, month), new ReportResponseHandler(viewModel, callback, 0), new ResponseErrorHandler(viewModel, 2));
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
