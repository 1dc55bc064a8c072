/*
 * Handles the server's answer to a bell save in BellFragment. Success confirms with a toast and
 * moves the fragment on; an error is shown as a message.
 */
package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class BellUpdateCallback implements ValueCallback<BaseResponse> {
    public final BellFragment fragment;

    public BellUpdateCallback(BellFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        // The toast shows first, then the fragment's static goToNextStep advances.
        fragment.showToast(R.string.save_success);
        BellFragment.goToNextStep(fragment);
    }

    @Override
    public void onError(BaseResponse.Error error) {
        // Code 105 gets the local duplicate-bell text; every other error shows the server message
        // as is.
        if(error.getCode() == 105) {
            fragment.showMessage(fragment.getString(R.string.error_bell_duplicated));
            return;
        }

        // Reached for every code other than 105, including codes this class does not know.
        fragment.showMessage(error.getMessage());
    }
}
