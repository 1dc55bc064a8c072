/*
 * Handles the reply to a registration email verification request. Success shows the email-sent
 * text, reveals the verification layout, focuses the code field and records the address in
 * requestedEmail.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class RegisterEmailCallback implements ValueCallback<BaseResponse> {


    public final RegisterFormFragment fragment;
    public final String email;

    public RegisterEmailCallback(RegisterFormFragment fragment, String email) {
        this.fragment = fragment;
        this.email = email;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.showMessage(fragment.getString(R.string.verify_email_sent));

        fragment.emailVerifyLayout.setVisibility(View.VISIBLE);
        fragment.codeInput.requestFocus();

        // requestedEmail is set only after a successful reply, so it holds the address from the
        // last successful request.
        fragment.requestedEmail = email;
    }

    @Override
    public void onError(BaseResponse.Error error) {
        String message = error.getMessage();

        // Code 105 shows the duplicate-email resource text instead of the server message.
        if (error.getCode() == 105) {
            message = fragment.getString(R.string.error_duplicate_email);
        }

        fragment.showMessage(message);

        // A failed request clears requestedEmail, so no earlier address stays recorded.
        fragment.requestedEmail = "";
    }
}
