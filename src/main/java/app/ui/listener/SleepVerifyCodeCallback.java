/*
 * Handles the verification code check on the sleep screen. Success shows a dialog with the
 * sleep-success text and a DialogClickListener built from this callback and 6. An error shows a
 * message.
 */
package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.SleepFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class SleepVerifyCodeCallback implements ValueCallback<BaseResponse> {
    public final SleepFragment fragment;

    public SleepVerifyCodeCallback(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.showMessageDialog(fragment.getString(R.string.sleep_success),
                new DialogClickListener(this, 6));
    }

    @Override
    public void onError(BaseResponse.Error error) {
        // Code 306 uses the invalid-verify-code resource text; other codes show the server
        // message.
        if(error.getCode() == 306) {
            fragment.showMessage(fragment.getString(R.string.error_invalid_verify_code));
            return;
        }

        fragment.showMessage(error.getMessage());
    }
}
