/*
 * Handles the reply to a password-reset verification email request. Success shows the email-sent
 * text and makes the verify container visible. An error only shows the server message.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.FindPasswordVerifyFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class FindPasswordVerifyCallback implements ValueCallback<BaseResponse> {

    public final FindPasswordVerifyFragment fragment;

    public FindPasswordVerifyCallback(FindPasswordVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.showMessage(fragment.getString(R.string.verify_email_sent));

        fragment.verifyContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }
}
