/*
 * Scan callback for the registration QR screen. A successful read is pushed into the fragment's
 * serialData, and a timeout shows a dialog with rescan and go-to-serial buttons.
 */
package app.ui.listener;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.RegisterQrFragment;
import net.garterex.b2c.widget.QrScanView;

import listeners.ClickDispatcher;

/**
 * Registration counterpart of BellQrScanListener. It forwards scanned text and, on timeout, shows a
 * dialog whose buttons dispatch kinds 4 and 6.
 */
public final class RegisterQrScanListener implements QrScanView.ScanCallback {

	/**
	 * @param fragment owner
	 */
	public RegisterQrScanListener(RegisterQrFragment fragment) {
		this.fragment = fragment;
	}

	public final RegisterQrFragment fragment;

	@Override
	public void onScanResult(String result) {
		this.fragment.serialData.setValue(result);
	}

	@Override
	public void onScanTimeout() {
		// requireContext throws if the fragment is no longer attached when the timeout fires.
		Context context = this.fragment.requireContext();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.qr_timeout_title);
		builder.setMessage(R.string.qr_timeout_message);
		builder.setNeutralButton(R.string.bt_rescan, new DialogClickListenerB(fragment, 4));
		builder.setPositiveButton(R.string.bt_goto_serial, new ClickDispatcher(fragment, 6));

		// Goes through showDialog, so any dialog the activity is tracking is dismissed first and
		// nothing is shown while the activity is finishing.
		this.fragment.showDialog(builder.create());
	}
}
