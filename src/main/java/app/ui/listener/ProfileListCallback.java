/*
 * Fills the profile login list from the server response and adjusts the screen to the profile
 * count. The add button is shown while there are fewer than five profiles, and the headings switch
 * between the empty and non-empty texts. Errors show the server message.
 */
package app.ui.listener;

import android.view.View;

import java.util.ArrayList;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.RegisterProfileFragment;
import net.garterex.b2c.network.response.ApiProfileList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Profile;

import app.bell.ProfileLoginAdapter;
import network.ValueCallback;

public final class ProfileListCallback implements ValueCallback {

	/**
	 * @param fragment owner
	 */
	public ProfileListCallback(RegisterProfileFragment fragment) {
		this.fragment = fragment;
	}

	public final RegisterProfileFragment fragment;

	@Override
	public void onSuccess(Object data) {
		// getList must return a list here, because the loop below iterates it directly.
		ArrayList<Profile> profiles = (ArrayList) ((ApiProfileList) data).getList();
		for (Profile p : profiles) {
			p.toString();
		}
		ProfileLoginAdapter adapter = this.fragment.profileAdapter;
		// Replaces the adapter's list reference and redraws all rows.
		adapter.profiles = profiles;
		adapter.notifyDataSetChanged();

		// Uses the count of the list just set, e.g. four profiles show the add button and five
		// hide it.
		if (this.fragment.profileAdapter.getItemCount() < 5) {
			this.fragment.addProfileButton.setVisibility(View.VISIBLE);
		} else {
			this.fragment.addProfileButton.setVisibility(View.GONE);
		}

		if (this.fragment.profileAdapter.getItemCount() == 0) {
			this.fragment.subtitleText.setText(R.string.register_profile_subtitle_0);
			this.fragment.descriptionText.setText(R.string.register_profile_desc_0);
		} else {
			this.fragment.subtitleText.setText(R.string.register_profile_subtitle_1);
			this.fragment.descriptionText.setText(R.string.register_profile_desc_1);
		}
	}

	@Override
	public void onError(BaseResponse.Error error) {
		this.fragment.showMessage(error.getMessage());
	}
}
