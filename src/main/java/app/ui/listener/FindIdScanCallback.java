/*
 * Receives QR scanner events for FindIdQrFragment: a decoded value is pushed into serialLiveData,
 * and a timeout opens a dialog that offers a rescan or the serial-entry path.
 */
package app.ui.listener;

import androidx.appcompat.app.AlertDialog;

import listeners.ClickDispatcher;
import net.garterex.b2c.R;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.widget.QrScanView;

public final class FindIdScanCallback implements QrScanView.ScanCallback {

    public final FindIdQrFragment fragment;

    public FindIdScanCallback(FindIdQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanTimeout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
        builder.setTitle(R.string.qr_timeout_title);
        builder.setMessage(R.string.qr_timeout_message);
        // One choice returns to QR mode through DialogClickListenerB kind 2. The go-to-serial
        // button is handled by ClickDispatcher kind 1.
        builder.setNeutralButton(R.string.bt_rescan, new DialogClickListenerB(fragment, 2));
        builder.setPositiveButton(R.string.bt_goto_serial, new ClickDispatcher(fragment, 1));
        fragment.showDialog(builder.create());
    }

    @Override
    public void onScanResult(String result) {
        // The scanned text is stored unchanged, and observers of serialLiveData receive it. As
        // with any LiveData setValue call, this must run on the main thread.
        fragment.serialLiveData.setValue(result);
    }
}
