/*
 * Reports the result of adding a profile. Success shows a message dialog whose button is handled
 * by DialogClickListenerB kind 3, and failure shows the server's message.
 */
package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ProfileAddFragment;
import net.garterex.b2c.network.response.BaseResponse;

import network.ValueCallback;

public final class ProfileAddResponseCallback implements ValueCallback<BaseResponse> {
	public final ProfileAddFragment fragment;

	public ProfileAddResponseCallback(ProfileAddFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(BaseResponse data)
	{
		// Passing this lets the dialog listener reach the fragment through this callback's field.
		fragment.showMessageDialog(
				fragment.getString(R.string.profile_add_success),
				new DialogClickListenerB(this, 3)
		);
	}

	@Override
	public final void onError(BaseResponse.Error error)
	{
		fragment.showMessage(error.getMessage());
	}
}
