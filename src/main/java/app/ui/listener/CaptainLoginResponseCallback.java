/*
 * Routes the captain-login result. Success moves on to profile login. Errors are sorted by their
 * numeric code into a local failure text, a move to the sleep screen, or the server's own message.
 */
package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.CaptainLoginFragment;
import net.garterex.b2c.network.response.ApiLoginCaptain;
import net.garterex.b2c.network.response.BaseResponse;

import network.ValueCallback;

public final class CaptainLoginResponseCallback implements ValueCallback<ApiLoginCaptain> {
	public final CaptainLoginFragment fragment;

	public CaptainLoginResponseCallback(CaptainLoginFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(ApiLoginCaptain data)
	{
		fragment.navigateTo(R.id.action_captainLogin_to_profileLogin, null);
	}

	@Override
	public final void onError(BaseResponse.Error error)
	{
		final int code = error.getCode();
		final String text;

		// Codes 301 and 303 share one localized login-failure text. Code 309 navigates and returns
		// before any message is shown. Any other code falls back to the server message.
		switch (code) {
			case 301:
			case 303:
				text = fragment.getString(R.string.error_login_fail);
				break;
			case 309:
				fragment.navigateTo(R.id.action_captainLogin_to_sleep, null);
				return;
			default:
				text = error.getMessage();
				break;
		}
		fragment.showMessage(text);
	}
}
