/*
 * Fills the terms screen once the terms request succeeds. The privacy and service texts are read
 * from PrefManager rather than from the ApiTerms argument, and on error the server's message is
 * shown.
 */
package app.ui.listener;

import net.garterex.b2c.fragment.RegisterTermsFragment;
import net.garterex.b2c.network.response.ApiTerms;
import net.garterex.b2c.network.response.BaseResponse;

import app.session.PrefManager;
import network.ValueCallback;

public final class RegisterTermsResponseCallback implements ValueCallback<ApiTerms> {
	public final RegisterTermsFragment fragment;

	public RegisterTermsResponseCallback(RegisterTermsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(ApiTerms data)
	{
		// This relies on the terms already being stored in preferences by the time onSuccess runs.
		fragment.tvTermsPrivacy.setText(PrefManager.getPrivacyTerms());
		fragment.tvTermsService.setText(PrefManager.getServiceTerms());
	}

	@Override
	public final void onError(BaseResponse.Error error)
	{
		fragment.showMessage(error.getMessage());
	}
}
