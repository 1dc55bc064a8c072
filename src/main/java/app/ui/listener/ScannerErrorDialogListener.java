/*
 * Button listener for ScannerFragment's error dialogs. The mode fixed at construction picks the
 * action, and the clicked button is ignored.
 */
package app.ui.listener;

import android.content.DialogInterface;

import net.garterex.b2c.fragment.ScannerFragment;

/**
 * Mode 1 retries connecting to selectedDevice, and every other mode navigates up. selectedDevice
 * is read at click time, not when the listener is built.
 */
public final class ScannerErrorDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ScannerFragment fragment;

    public ScannerErrorDialogListener(ScannerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                this.fragment.navigateUp();
                break;
            case 1:
                // This is the only mode that stays on the screen; the retry goes through the
                // fragment's connect.
                this.fragment.connect(this.fragment.deviceAddress);
                break;
            case 2:
                this.fragment.navigateUp();
                break;
            // Modes 0 and 2 and any unknown value all navigate up.
            default:
                this.fragment.navigateUp();
                break;
        }

    }
}
