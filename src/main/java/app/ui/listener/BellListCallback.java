/*
 * Handles the bell list response for the main screen. With no bells it shows a prompt to add one,
 * and otherwise it clears the bell-count check flag. Errors show the server's message.
 */
package app.ui.listener;

import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.MainFragment;
import net.garterex.b2c.network.response.ApiBellList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Bell;

import app.session.PrefManager;
import network.ValueCallback;

public final class BellListCallback implements ValueCallback {

	/**
	 * @param fragment owner
	 */
	public BellListCallback(MainFragment fragment) {
		this.fragment = fragment;
	}

	public final MainFragment fragment;

	@Override
	public void onSuccess(Object data) {
		ArrayList<Bell> bells = ((ApiBellList) data).getList();
		// A null list is treated the same as an empty one.
		if (bells == null || bells.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
			builder.setMessage(R.string.please_add_bell);
			// The dialog cannot be cancelled, so the user must pick a button: "next time" only
			// dismisses it, and "add" clears the flag and opens the bell QR screen.
			builder.setCancelable(false);
			builder.setNegativeButton(R.string.bt_next_time, new DismissClickListener());
			builder.setPositiveButton(R.string.bt_bell_add, new AddBellClickListener(this));

			AlertDialog dialog = builder.create();
			this.fragment.showDialog(dialog);
		} else {
			PrefManager.setCheckBellCount(false);
		}
	}

	@Override
	public void onError(BaseResponse.Error error) {
		this.fragment.showMessage(error.getMessage());
	}
}
