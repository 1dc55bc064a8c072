/*
 * Success path after a profile login: starts the RTM service, then moves to the start wizard;
 * errors show the server message.
 */
package app.ui.listener;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.RegisterProfileFragment;
import net.garterex.b2c.network.response.ApiLoginProfile;
import net.garterex.b2c.network.response.BaseResponse;

import network.ValueCallback;

public final class LoginSuccessCallback implements ValueCallback {

	/**
	 * @param fragment owner
	 */
	public LoginSuccessCallback(RegisterProfileFragment fragment) {
		this.fragment = fragment;
	}

	public final RegisterProfileFragment fragment;

	@Override
	public void onSuccess(Object obj) {
		ApiLoginProfile data = (ApiLoginProfile) obj;
		this.fragment.startRtmService();

		// Uses the navController field, which is set in onViewCreated, so the fragment's view must
		// already exist.
		NavController controller = this.fragment.navController;
		// popUpTo registerProfileFragment, inclusive, removes the profile screen from the back
		// stack, so Back from the wizard does not return to it.
		NavOptions navOptions = new NavOptions.Builder()
				.setPopUpTo(R.id.registerProfileFragment, true)
				.setEnterAnim(R.anim.slide_in_right)
				.setExitAnim(R.anim.slide_out_left2)
				.setPopEnterAnim(R.anim.slide_in_left2)
				.setPopExitAnim(R.anim.slide_out_right)
				.build();
		controller.navigate(R.id.startWizardFragment, null, navOptions);
	}

	@Override
	public void onError(BaseResponse.Error error) {
		this.fragment.showMessage(error.getMessage());
	}
}
