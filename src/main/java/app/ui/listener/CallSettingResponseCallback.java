/*
 * Handles the server reply for a call-setting save. On success it leaves the screen through
 * navigateUp, and on failure it shows the error's message on the same fragment.
 */
package app.ui.listener;

import net.garterex.b2c.fragment.CallSettingFragment;
import net.garterex.b2c.network.response.BaseResponse;

import network.ValueCallback;

public final class CallSettingResponseCallback implements ValueCallback<BaseResponse> {
	public final CallSettingFragment fragment;

	public CallSettingResponseCallback(CallSettingFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(BaseResponse data)
	{
		fragment.navigateUp();
	}

	@Override
	public final void onError(BaseResponse.Error error)
	{
		fragment.showMessage(error.getMessage());
	}
}
