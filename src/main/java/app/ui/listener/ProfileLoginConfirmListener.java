/*
 * Dialog button listener that keeps the profile chosen when the dialog was built and, on click,
 * asks the fragment's view model to log into it.
 */
package app.ui.listener;

import android.content.DialogInterface;

import net.garterex.b2c.fragment.ProfileLoginFragment;
import net.garterex.b2c.network.response.Profile;

/**
 * Confirming the dialog logs in with this profile's id, and the result is handled by
 * ProfileLoginResultCallback.
 */
public final class ProfileLoginConfirmListener implements DialogInterface.OnClickListener {

    public final ProfileLoginFragment fragment;
    public final Profile profile;

    public ProfileLoginConfirmListener(ProfileLoginFragment fragment, Profile profile) {
        this.fragment = fragment;
        this.profile = profile;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired to this listener starts the login.
        this.fragment.viewModel.loginProfile(this.profile.getId(), new ProfileLoginResultCallback(this.fragment));
    }
}
