/*
 * Handles the verification code check for password reset. On success it stores the returned token
 * on the fragment. A non-empty token sets verifyResultLiveData to true for its observers, while an
 * empty or null token shows a message instead.
 */
package app.ui.listener;

import android.text.TextUtils;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.FindPasswordVerifyFragment;
import net.garterex.b2c.network.response.ApiFindPasswordVerify;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class FindPasswordVerifyResultCallback implements ValueCallback<ApiFindPasswordVerify> {

    public final FindPasswordVerifyFragment fragment;

    public FindPasswordVerifyResultCallback(FindPasswordVerifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiFindPasswordVerify response) {
        // The token is stored in the fragment's resetToken field.
        fragment.resetToken = response.getToken();
        // TextUtils.isEmpty treats null and "" alike, so neither sets the live data.
        if(TextUtils.isEmpty(fragment.resetToken)) {
            fragment.showMessage("Token is empty");
        } else {
            fragment.verifyResultLiveData.setValue(true);
        }
    }

    @Override
    public void onError(BaseResponse.Error error) {
        // Code 306 is shown with the invalid-verify-code resource text in place of the server's
        // text.
        if(error.getCode() == 306) {
            fragment.showMessage(fragment.getString(R.string.error_invalid_verify_code));
            return;
        }

        fragment.showMessage(error.getMessage());
    }
}
