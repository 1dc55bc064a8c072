/*
 * Receives QR scanner events for ScannerQrFragment: a decoded value goes to serialLiveData, and a
 * timeout opens a dialog whose positive button switches to serial entry.
 */
package app.ui.listener;

import androidx.appcompat.app.AlertDialog;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ScannerQrFragment;
import net.garterex.b2c.widget.QrScanView;

public final class ScannerQrCallback implements QrScanView.ScanCallback {
    public final ScannerQrFragment fragment;

    public ScannerQrCallback(ScannerQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanTimeout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setTitle(R.string.qr_timeout_title);
        builder.setMessage(R.string.qr_timeout_message);
        // Cancelling uses DialogClickListenerB kind 6, which returns to QR mode, and the positive
        // button uses DialogClickListener kind 5, which shows serial mode.
        builder.setOnCancelListener(new DialogClickListenerB(fragment, 6));
        builder.setPositiveButton(R.string.bt_goto_serial, new DialogClickListener(fragment, 5));
        fragment.showDialog(builder.create());
    }

    @Override
    public void onScanResult(String result) {
        fragment.serialLiveData.setValue(result);
    }

}
