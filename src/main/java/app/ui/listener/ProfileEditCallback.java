/*
 * Finishes a profile edit. On success, when oldName matches the stored login id, it stores newName
 * as the login name and sends a broadcast, and then it always navigates up. On failure it shows
 * the error message and stays on the screen.
 */
package app.ui.listener;

import android.content.Intent;

import net.garterex.b2c.fragment.ProfileEditFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;
import app.session.PrefManager;

public final class ProfileEditCallback implements ValueCallback<BaseResponse> {

    public final ProfileEditFragment fragment;
    public final String oldName;
    public final String newName;

    public ProfileEditCallback(ProfileEditFragment fragment, String oldName, String newName) {
        this.fragment = fragment;
        this.oldName = oldName;
        this.newName = newName;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        // oldName is compared with the login id, not the login name, so the stored name and the
        // broadcast change only when they are equal.
        if (this.oldName.equals(PrefManager.getLoginId())) {
            PrefManager.setLoginName(this.newName);
            Intent intent = new Intent("net.garterex.b2c.BR_PROFILE_NAME_CHANGED");
            // The intent carries only its action, with no extras.
            this.fragment.activity.sendBroadcast(intent);
        }
        this.fragment.navigateUp();
    }

    @Override
    public final void onError(BaseResponse.Error error) {
        this.fragment.showMessage(error.getMessage());
    }
}
