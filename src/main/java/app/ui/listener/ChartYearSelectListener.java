/*
 * Spinner listener that requests the monthly report for the chosen year. Each selection builds a
 * new MonthReportCallback for the parent fragment and passes the call to the fragment's
 * ApiViewModel. ReportResponseHandler with kind 1 takes the response, and ResponseErrorHandler
 * with kind 3 takes failures.
 */
package app.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import app.ble.ApiViewModel;
import app.ble.ReportResponseHandler;
import app.ble.ResponseErrorHandler;
import network.ApiFactory;

/**
 * Loads the monthly report for the year picked in the spinner. MonthReportCallback draws the
 * result.
 */
public final class ChartYearSelectListener implements AdapterView.OnItemSelectedListener {
    public final YearChartFragment parent;

    public ChartYearSelectListener(YearChartFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes parent.years, so the spinner items must be in the same order as
        // that list.
        final int year = parent.years.get(position);
        ApiViewModel viewModel = parent.viewModel;
        MonthReportCallback callback = new MonthReportCallback(parent);
        viewModel.requestApi(ApiFactory.createCaptainApi().getMonthlyReport(year),
                new ReportResponseHandler(viewModel, callback, 1),
                new ResponseErrorHandler(viewModel, 3));
    }

    /**
     * Left empty, so clearing the selection sends no request.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
