/*
 * Raw-typed ValueCallback bound to a ProfileLoginFragment, so onSuccess receives a plain Object.
 */
package app.ui.listener;

import net.garterex.b2c.fragment.ProfileLoginFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

/**
 * Reloads the profile list on success so the login screen shows the current profiles. An error
 * shows the server message instead.
 */
public final class ProfileAddReloadCallback implements ValueCallback {
    public final ProfileLoginFragment fragment;

    public ProfileAddReloadCallback(ProfileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        // The success value itself is ignored. The reload goes through the fragment's view model
        // to ProfileLoginListCallback, which refills the adapter and sets the add button.
        fragment.viewModel.loadProfiles(new ProfileLoginListCallback(fragment));
    }

    @Override
    public void onError(BaseResponse.Error errorResponse) {
        String message = errorResponse.getMessage();
        fragment.showMessage(message);
    }
}
