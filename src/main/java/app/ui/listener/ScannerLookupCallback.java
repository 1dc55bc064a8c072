/*
 * CompletableCallback for the server lookup of a scanner scanned on ScannerQrFragment. A found
 * scanner's MAC and the serial captured at construction are written to the fragment's view model,
 * and the app moves on to the first wizard step. An error shows the server message, and onComplete
 * opens the contact dialog.
 */
package app.ui.listener;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ScannerQrFragment;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Scanner;
import network.CompletableCallback;

/**
 * Handles the scanner lookup for a scanned serial; the serial is kept here because only the MAC is
 * read from the response.
 */
public final class ScannerLookupCallback implements CompletableCallback<Scanner> {
    public final ScannerQrFragment fragment;
    public final String serial;

    public ScannerLookupCallback(ScannerQrFragment fragment, String serial) {
        this.fragment = fragment;
        this.serial = serial;
    }

    @Override
    public void onSuccess(Scanner scanner) {
        String mac = scanner.getMac();
        // Both values go into the shared view model before navigating, so they are stored even
        // when navController is null and nothing navigates.
        fragment.viewModel.scannerMac = mac;
        fragment.viewModel.scannerSerial = serial;
        NavController navController = fragment.navController;
        if (navController != null) {
            // Pops scannerQrFragment inclusively, so Back from the first wizard step skips the QR
            // screen.
            navController.navigate(R.id.scannerWizard1Fragment, null,
                    new NavOptions.Builder().setPopUpTo(R.id.scannerQrFragment, true)
                            .setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left2)
                            .setPopEnterAnim(R.anim.slide_in_left2).setPopExitAnim(R.anim.slide_out_right).build());
        }
    }

    @Override
    public void onError(BaseResponse.Error error) {
        // The error text comes straight from the server.
        fragment.showMessage(error.getMessage());
    }

    @Override
    public void onComplete() {
        // The dialog's button listener is DialogClickListenerB with kind 5, and its target is this
        // callback, not the fragment.
        fragment.showContactDialog(R.string.error_unknown_scanner, new DialogClickListenerB(this, 5));
    }
}
