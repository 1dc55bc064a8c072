/*
 * Reports the outcome of saving a bell: success shows a toast and moves BellFragment to its next
 * step, and failure shows a message.
 */
package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class BellSaveCallback implements ValueCallback {
    public final BellFragment fragment;

    public BellSaveCallback(BellFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        fragment.showToast(R.string.save_success);
        BellFragment.goToNextStep(fragment);
    }

    @Override
    public void onError(BaseResponse.Error error) {
        // Code 105 is shown with the error_bell_duplicated text, and every other code shows the
        // server's own message.
        if (error.getCode() == 105) {
            fragment.showMessage(fragment.getString(R.string.error_bell_duplicated));
        } else {
            fragment.showMessage(error.getMessage());
        }
    }
}
