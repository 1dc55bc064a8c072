/*
 * Fills the chart screen's yesterday and today call counters from a report response. Each count
 * goes to ChartFragment.animateTextCount together with its text view. On failure the error message
 * is shown instead.
 */
package app.ui.listener;

import net.garterex.b2c.fragment.ChartFragment;
import net.garterex.b2c.network.response.ApiReportCall;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class ChartReportCallback implements ValueCallback<ApiReportCall> {

    public final ChartFragment fragment;

    public ChartReportCallback(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiReportCall response) {
        ChartFragment.animateTextCount(this.fragment, this.fragment.yesterdayCallText, response.getYesterday());
        ChartFragment.animateTextCount(this.fragment, this.fragment.todayCallText, response.getToday());
    }

    @Override
    public final void onError(BaseResponse.Error error) {
        this.fragment.showMessage(error.getMessage());
    }
}
