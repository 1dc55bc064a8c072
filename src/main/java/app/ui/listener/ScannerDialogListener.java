/*
 * Dialog button handler for the scanner screen that leaves it. Both the mode-0 branch and every
 * other mode call navigateUp, so mode does not change the outcome.
 */
package app.ui.listener;

import android.content.DialogInterface;

import net.garterex.b2c.fragment.ScannerFragment;

public final class ScannerDialogListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ScannerFragment fragment;

    public ScannerDialogListener(ScannerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                this.fragment.navigateUp();
                break;
            default:
                this.fragment.navigateUp();
                break;
        }

    }
}
