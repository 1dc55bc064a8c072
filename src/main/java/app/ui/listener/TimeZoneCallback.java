/*
 * Finishes a time-zone update for a TimeZoneFragment: success navigates up, and an API error is
 * shown as a message without navigating.
 */
package app.ui.listener;

import net.garterex.b2c.fragment.TimeZoneFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class TimeZoneCallback implements ValueCallback {
    public final TimeZoneFragment fragment;

    public TimeZoneCallback(TimeZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        fragment.navigateUp();
    }

    @Override
    public void onError(BaseResponse.Error errorResponse) {
        String message = errorResponse.getMessage();
        fragment.showMessage(message);
    }
}
