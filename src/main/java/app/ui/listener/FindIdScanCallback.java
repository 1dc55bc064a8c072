package app.ui.listener;

import androidx.appcompat.app.AlertDialog;

import common.DialogButtonListener;
import net.garterex.b2c.R;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.widget.QrScanView;

/**
 * QR scan outcome for finding an ID.
 */
public final class FindIdScanCallback implements QrScanView.ScanCallback2 {

    public final FindIdQrFragment fragment;

    public FindIdScanCallback(FindIdQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanTimeout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.c0());
        builder.f(R.string.qr_timeout_title);
        builder.b(R.string.qr_timeout_message);
        // One choice returns to QR mode through DialogClickListenerB kind 2. The go-to-serial
        // button is handled by DialogButtonListener kind 1.
        builder.d(new DialogClickListenerB(fragment, 2));
        builder.e(R.string.bt_goto_serial, new DialogButtonListener(fragment, 1));
        fragment.showDialog(builder.a());
    }

    @Override
    public void onScanResult(String result) {
        // The scanned text is only published; observers of serialLiveData act on it.
        fragment.serialLiveData.j(result);
    }
}
