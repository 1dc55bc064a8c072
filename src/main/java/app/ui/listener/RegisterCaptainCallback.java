/*
 * Handles the reply to a captain registration. Success shows a dialog with the
 * registration-success text and a DialogActionListener carrying this callback, the name, the
 * password and 1. Failure shows a message.
 */
package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class RegisterCaptainCallback implements ValueCallback<BaseResponse> {

    public final RegisterFormFragment fragment;
    public final String name;
    public final String password;

    public RegisterCaptainCallback(RegisterFormFragment fragment, String name, String password) {
        this.fragment = fragment;
        this.name = name;
        this.password = password;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.showMessageDialog(fragment.getString(R.string.dlg_register_captain_success),
                new DialogActionListener(this, name, password, 1));
    }

    @Override
    public void onError(BaseResponse.Error error) {
        String message = error.getMessage();

        // Code 105 swaps the server's text for the duplicate-email resource string. Any other code
        // shows the server message unchanged.
        if (error.getCode() == 105) {
            message = fragment.getString(R.string.error_duplicate_email);
        }

        fragment.showMessage(message);
    }
}
