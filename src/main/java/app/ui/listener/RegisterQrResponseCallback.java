/*
 * Continues registration once the request answering with ApiScannerStore returns. Success moves to
 * the registration form without reading the returned data, while an error shows the server's
 * message and stays on this screen.
 */
package app.ui.listener;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.RegisterQrFragment;
import net.garterex.b2c.network.response.ApiScannerStore;
import net.garterex.b2c.network.response.BaseResponse;

import network.SuccessCallback;

public final class RegisterQrResponseCallback implements SuccessCallback<ApiScannerStore> {
	public final RegisterQrFragment fragment;

	public RegisterQrResponseCallback(RegisterQrFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(ApiScannerStore data)
	{
		fragment.navigateTo(R.id.action_RegisterQr_to_registerForm, null);
	}

	@Override
	public final void onError(BaseResponse.Error error)
	{
		fragment.showMessage(error.getMessage());
	}
}
