/*
 * Handles the scanner list fetched for the start wizard. A non-empty list stores the first
 * scanner's mac and serial in the view model and opens the first scanner wizard step. A null or
 * empty list shows the no-registered-scanner message. onFailure turns the Throwable into text
 * through PacketChecksum.buildMessage with the fragment's context, and onError shows the server
 * message.
 */
package app.ui.listener;

import androidx.navigation.NavOptions;

import java.util.ArrayList;

import util.PacketChecksum;
import net.garterex.b2c.R;
import net.garterex.b2c.fragment.StartWizardFragment;
import net.garterex.b2c.network.response.ApiScannerList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Scanner;
import network.FullCallback;

public final class StartWizardCallback implements FullCallback<ApiScannerList> {

    public final StartWizardFragment fragment;

    public StartWizardCallback(StartWizardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Throwable error) {
        String message = PacketChecksum.buildMessage(fragment.getContext(), error);
        fragment.showMessage(message);
    }

    @Override
    public void onSuccess(ApiScannerList response) {

        ArrayList<Scanner> list = response.getList();
        if (list != null && !list.isEmpty()) {
            // Only the first entry is read, so any further scanners in the list are ignored.
            fragment.viewModel.scannerMac = list.get(0).getMac();
            fragment.viewModel.scannerSerial = list.get(0).getSerial();
            // Popping up to the start wizard fragment inclusively removes it from the back stack,
            // so back from wizard step one does not return here.
            NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.startWizardFragment, true)
                    .setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left2)
                    .setPopEnterAnim(R.anim.slide_in_left2).setPopExitAnim(R.anim.slide_out_right).build();
            fragment.navController.navigate(R.id.scannerWizard1Fragment, null, navOptions);
        } else {
            fragment.showMessage(fragment.getString(R.string.no_registered_scanner));
        }
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }
}
