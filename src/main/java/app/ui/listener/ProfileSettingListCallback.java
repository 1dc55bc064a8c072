/*
 * Callback for the profile list on ProfileSettingFragment. A success casts the raw value to
 * ApiProfileList and always leaves profileAdapter with a list and refreshed rows, empty or not. An
 * error shows the server message and leaves the adapter as it was.
 */
package app.ui.listener;

import java.util.ArrayList;

import net.garterex.b2c.fragment.ProfileSettingFragment;
import net.garterex.b2c.network.response.ApiProfileList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Profile;
import network.ValueCallback;

/**
 * Loads the profile list into the settings adapter.
 */
public final class ProfileSettingListCallback implements ValueCallback {
    public final ProfileSettingFragment fragment;

    public ProfileSettingListCallback(ProfileSettingFragment fragment) {
        this.fragment = fragment;
    }

    public void onSuccess(Object o) {
        // Throws ClassCastException if the value is not an ApiProfileList.
        ArrayList<Profile> profiles = (ArrayList<Profile>) ((ApiProfileList) o).getList();
        // A null or empty result installs a fresh empty list, so profiles from an earlier load are
        // cleared.
        if (null == profiles || profiles.isEmpty()) {
            // A new list is installed rather than the old one being cleared, so the earlier
            // response list itself is left untouched.
            fragment.profileAdapter.profiles = new ArrayList<>();
            fragment.profileAdapter.notifyDataSetChanged();
        } else {
            for(Profile profile : profiles) {
                profile.toString();
            }

            // The adapter takes the response list itself, not a copy.
            fragment.profileAdapter.profiles = profiles;
            fragment.profileAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }
}
