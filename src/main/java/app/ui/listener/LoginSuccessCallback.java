package app.ui.listener;

import androidx.navigation.NavController;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.RegisterProfileFragment;
import net.garterex.b2c.network.response.ApiLoginProfile;
import net.garterex.b2c.network.response.BaseResponse;

import network.ValueCallback;

/**
 * After a successful profile login, starts the RTM service and moves on to the start wizard.
 */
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

		NavController controller = this.fragment.navController;
		// Same slide animations as BaseFragment.navigateTo, except that registerProfileFragment
		// and true take the place of -1 and false.
		androidx.navigation.o_2 navOptions = new androidx.navigation.o_2(false, R.id.registerProfileFragment, true,
				R.anim.slide_in_right, R.anim.slide_out_left2, R.anim.slide_in_left2, R.anim.slide_out_right);
		controller.e(R.id.startWizardFragment, null, navOptions);
	}

	@Override
	public void onError(BaseResponse.Error error) {
		// On error only a message is shown, and no navigation happens.
		this.fragment.showMessage(error.getMessage());
	}
}
