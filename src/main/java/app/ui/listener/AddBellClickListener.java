/*
 * Dialog button handler that clears the bell-count check flag and then opens the bell QR screen
 * through the fragment held by its callback.
 */
package app.ui.listener;

import android.content.DialogInterface;

import net.garterex.b2c.R;

import app.session.PrefManager;

/**
 * 벨 등록 화면으로 이동 처리
 */
public final class AddBellClickListener implements DialogInterface.OnClickListener {
	/**
	 * @param owner owner
	 */
	public AddBellClickListener(BellListCallback owner) {
		this.owner = owner;
	}
	
	public final BellListCallback owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cleared here the same way as when the bell list comes back non-empty.
		PrefManager.setCheckBellCount(false);
		this.owner.fragment.navigateTo(R.id.bellQrFragment, null);
	}
}
