/*
 * Applies a store-name change once the server accepts it. The new name, captured at construction,
 * is saved through PrefManager and then shown on the fragment's store-name menu.
 */
package app.ui.listener;

import net.garterex.b2c.fragment.CaptainInfoFragment;
import net.garterex.b2c.network.response.BaseResponse;

import app.session.PrefManager;
import network.ValueCallback;

public final class CaptainInfoResponseCallback implements ValueCallback<BaseResponse> {
	public final CaptainInfoFragment fragment;
	public final String value;

	public CaptainInfoResponseCallback(CaptainInfoFragment fragment, String value)
	{
		this.fragment = fragment;
		this.value = value;
	}

	@Override
	public final void onSuccess(BaseResponse data)
	{
		// Nothing is saved or shown until success, so on error the old name stays in both places.
		PrefManager.setStoreName(value);
		fragment.storeNameMenu.setValue(value);
	}

	@Override
	public final void onError(BaseResponse.Error error)
	{
		fragment.showMessage(error.getMessage());
	}
}
