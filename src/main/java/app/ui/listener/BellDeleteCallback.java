/*
 * Handles the result of a bell delete request for its fragment. Success shows a delete-success
 * toast and then navigates up, while failure shows the server's error message and leaves the
 * screen in place.
 */
package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class BellDeleteCallback implements ValueCallback<BaseResponse> {
    public final BellFragment fragment;

    public BellDeleteCallback(BellFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.showToast(R.string.delete_success);
        fragment.navigateUp();
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }
}
