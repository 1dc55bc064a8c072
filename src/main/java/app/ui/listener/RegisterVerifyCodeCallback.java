/*
 * Handles the check of an email verification code on the registration form. Success sets
 * emailVerified, shows the verified helper text, and locks the email and code fields with no end
 * icon. It also relabels the request button with the reset text and moves focus to the password
 * field.
 */
package app.ui.listener;

import com.google.android.material.textfield.TextInputLayout;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class RegisterVerifyCodeCallback implements ValueCallback<BaseResponse> {

    public final RegisterFormFragment fragment;

    public RegisterVerifyCodeCallback(RegisterFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.emailVerified = true;
        fragment.codeInput.showHelperText(fragment.getString(R.string.verified_helper));

        // Disabling both fields and clearing their errors stops the checked address and code from
        // being edited afterwards.
        fragment.emailInput.setEnabled(false);
        fragment.emailInput.setError(null);
        fragment.emailInput.getTextInputLayout().setEndIconMode(TextInputLayout.END_ICON_NONE);

        fragment.codeInput.setEnabled(false);
        fragment.codeInput.setError(null);
        fragment.codeInput.getTextInputLayout().setEndIconMode(TextInputLayout.END_ICON_NONE);

        fragment.emailRequestButton.setText(R.string.bt_verify_reset);

        fragment.passwordInput.requestFocus();
    }

    @Override
    public void onError(BaseResponse.Error error) {
        // Code 306 empties the code field and refocuses it for a new try. Other codes show the
        // server text and leave the field as typed.
        if(error.getCode() == 306) {
            fragment.showMessage(fragment.getString(R.string.error_invalid_verify_code));
            fragment.codeInput.setText("");
            fragment.codeInput.requestFocus();
        } else {
            fragment.showMessage(error.getMessage());
        }

        // Any error, 306 or not, leaves emailVerified false.
        fragment.emailVerified = false;
    }
}
