/*
 * Receives a report info response. onSuccess reads the this-month and yesterday values without
 * keeping them, and onError does nothing.
 */
package app.ui.listener;

import net.garterex.b2c.network.response.ApiReportInfo;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class ReportInfoCallback implements ValueCallback<ApiReportInfo> {
    @Override
    public void onSuccess(ApiReportInfo response) {
        response.getThisMonth();
        response.getYesterday();
    }

    @Override
    public void onError(BaseResponse.Error error) {
        // Empty implementation
    }
}
