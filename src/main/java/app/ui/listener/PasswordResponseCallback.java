package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.PasswordFragment;
import net.garterex.b2c.network.response.BaseResponse;

import network.ValueCallback;

/**
 * After a successful password change, shows a confirmation and logs out. On failure, shows
 * the server's message.
 */
public final class PasswordResponseCallback implements ValueCallback<BaseResponse> {
	public final PasswordFragment fragment;

	public PasswordResponseCallback(PasswordFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(BaseResponse data)
	{
		fragment.showMessage(fragment.getString(R.string.change_password_success));
		this.fragment.viewModel.logout();
	}

	@Override
	public final void onError(BaseResponse.Error error)
	{
		fragment.showMessage(error.getMessage());
	}
}
