package app.ui.listener;

import net.garterex.b2c.fragment.ProfileEditFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;
import app.session.PrefManager;

/**
 * After an update, logs out when oldName equals the logged-in id. Otherwise it navigates up.
 * An error shows its message and stays on the screen.
 */
public final class ProfileUpdateCallback implements ValueCallback<BaseResponse> {

    public final ProfileEditFragment fragment;
    public final String oldName;

    public ProfileUpdateCallback(ProfileEditFragment fragment, String oldName) {
        this.fragment = fragment;
        this.oldName = oldName;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        if (this.oldName.equals(PrefManager.getLoginId())) {
            this.fragment.viewModel.logout();
        } else {
            this.fragment.navigateUp();
        }
    }

    @Override
    public final void onError(BaseResponse.Error error) {
        this.fragment.showMessage(error.getMessage());
    }
}
