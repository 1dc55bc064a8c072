/*
 * Bridges QrScanView's scan callbacks to BellQrFragment. Results are written to the fragment's
 * serialLiveData for its observers. A timeout builds an AlertDialog with a neutral rescan button
 * and a positive go-to-serial button, each handled by a listener bound to the same fragment with
 * kind 1.
 */
package app.ui.listener;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellQrFragment;
import net.garterex.b2c.widget.QrScanView;

/**
 * Scan callback for the bell QR screen. A scanned text goes to the fragment, and a timeout offers
 * a dialog with a button to go to serial entry.
 */
public final class BellQrScanListener implements QrScanView.ScanCallback {

	/**
	 * @param fragment owner
	 */
	public BellQrScanListener(BellQrFragment fragment) {
		this.fragment = fragment;
	}

	public final BellQrFragment fragment;

	@Override
	public void onScanResult(String text) {
		// The scanned text is passed on unchanged; nothing is checked here.
		this.fragment.serialLiveData.setValue(text);
	}

	@Override
	public void onScanTimeout() {
		// requireContext throws IllegalStateException if the fragment is no longer attached when
		// the timeout fires.
		Context context = this.fragment.requireContext();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.qr_timeout_title);
		builder.setMessage(R.string.qr_timeout_message);
		builder.setNeutralButton(R.string.bt_rescan, new DialogClickListener(fragment, 1));
		builder.setPositiveButton(R.string.bt_goto_serial, new DialogClickListenerB(fragment, 1));

		// The dialog is created here but shown through the fragment's showDialog rather than
		// Builder.show.
		this.fragment.showDialog(builder.create());
	}
}
