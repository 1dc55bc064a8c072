/*
 * Callback for the profile list request on ProfileLoginFragment. On success it casts the raw value
 * to ApiProfileList, installs the returned list in profileAdapter and refreshes it. It then reads
 * the adapter's item count to decide the add button, the guide container and the subtitle text. An
 * error only shows the server message.
 */
package app.ui.listener;

import android.view.View;

import java.util.ArrayList;

import app.bell.ProfileLoginAdapter;
import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ProfileLoginFragment;
import net.garterex.b2c.network.response.ApiProfileList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Profile;
import network.ValueCallback;

/**
 * Fills the profile list and sets the add button, guide and subtitle from the loaded profiles.
 */
public final class ProfileLoginListCallback implements ValueCallback {
    public final ProfileLoginFragment fragment;

    public ProfileLoginListCallback(ProfileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        // The raw-typed callback relies on the value being an ApiProfileList; any other type
        // throws ClassCastException.
        ArrayList<Profile> profiles = (ArrayList<Profile>) ((ApiProfileList) o).getList();
        for (Profile p : profiles) {
            p.toString();
        }
        ProfileLoginAdapter adapter = fragment.profileAdapter;
        // The adapter now shares this list with the response rather than holding a copy.
        adapter.profiles = profiles;
        adapter.notifyDataSetChanged();
        // The add button is shown only while fewer than five profiles exist.
        if (fragment.profileAdapter.getItemCount() < 5) {
            fragment.addProfileButton.setVisibility(View.VISIBLE);
        } else {
            fragment.addProfileButton.setVisibility(View.GONE);
        }
        // With no profiles the guide is shown. This method never hides it again when profiles
        // exist.
        if (fragment.profileAdapter.getItemCount() == 0) {
            fragment.guideContainer.setVisibility(View.VISIBLE);
            fragment.subtitleView.setText(R.string.register_profile_subtitle_0);
        } else {
            fragment.subtitleView.setText(R.string.profile_login_text_1);
        }
    }

    @Override
    public void onError(BaseResponse.Error errorResponse) {
        String message = errorResponse.getMessage();
        fragment.showMessage(message);
    }
}
