/*
 * Finishes the password reset input step. A successful reply moves to captain login through the
 * navigation action with no arguments, and an error shows the server's message on the current
 * screen.
 */
package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.FindPasswordInputFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class FindPasswordInputCallback implements ValueCallback<BaseResponse> {

    public final FindPasswordInputFragment fragment;

    public FindPasswordInputCallback(FindPasswordInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.navigateTo(R.id.action_findPasswordInput_to_captainLogin, null);
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }
}
