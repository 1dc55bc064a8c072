/*
 * Confirms a chosen profile from a dialog. The click logs in with that profile's id through the
 * fragment's view model, and a LoginSuccessCallback tied to the same fragment handles the reply.
 */
package app.ui.listener;

import android.content.DialogInterface;

import net.garterex.b2c.fragment.RegisterProfileFragment;
import net.garterex.b2c.network.response.Profile;

public final class ProfileConfirmClickListener implements DialogInterface.OnClickListener {

    public final RegisterProfileFragment fragment;
    public final Profile profile;

    public ProfileConfirmClickListener(RegisterProfileFragment fragment, Profile profile) {
        this.fragment = fragment;
        this.profile = profile;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String id = profile.getId();

        fragment.viewModel.loginProfile(id, new LoginSuccessCallback(fragment));
    }
}
