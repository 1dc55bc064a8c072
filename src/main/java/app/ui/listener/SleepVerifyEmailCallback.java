/*
 * Handles the reply to the sleep screen's verification email request. Success shows the email-sent
 * text, makes the verify group visible and enables the verify button. Errors just show the server
 * message.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.SleepFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class SleepVerifyEmailCallback implements ValueCallback<BaseResponse> {
    public final SleepFragment fragment;

    public SleepVerifyEmailCallback(SleepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.showMessage(fragment.getString(R.string.verify_email_sent));

        fragment.emailVerifyGroup.setVisibility(View.VISIBLE);
        fragment.verifyButton.setEnabled(true);
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }
}
