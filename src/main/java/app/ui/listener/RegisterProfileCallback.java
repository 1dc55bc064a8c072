/*
 * Completes a profile registration. On success it asks the fragment's view model to load profiles
 * with a ProfileListCallback bound to the same fragment, so the list is fetched again after the
 * change; on failure it shows the error's message.
 */
package app.ui.listener;

import androidx.annotation.NonNull;

import net.garterex.b2c.fragment.RegisterProfileFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class RegisterProfileCallback
        implements ValueCallback {

    public final RegisterProfileFragment registerFragment;



    public RegisterProfileCallback(RegisterProfileFragment fragment) {
        this.registerFragment = fragment;
    }



    @Override
    public final void onSuccess(Object value) {
        BaseResponse response = (BaseResponse) value;
        RegisterProfileFragment fragment = this.registerFragment;

        fragment.viewModel.loadProfiles(new ProfileListCallback(fragment));
    }



    @Override
    public final void onError(@NonNull BaseResponse.Error error) {
        this.registerFragment.showMessage(error.getMessage());
    }

}
