/*
 * Reacts to BleViewModel connection-state changes on a ScannerFragment by switching the progress
 * text and containers for each state. Once the scanner data has been saved, it moves straight to
 * the check step when the device serial is already in the view model's scanner list. Otherwise it
 * registers the serial through the captain API with a ScannerConnectCallback.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

import app.ble.ApiViewModel;
import app.ble.BleViewModel;
import app.ble.TermsAndListResponseHandler;
import app.bell.WifiListAdapter;
import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ScannerFragment;
import net.garterex.b2c.network.response.Scanner;
import network.ApiFactory;
import callback.ResultCallback;

public final class ScannerStateListener implements ResultCallback,
        WifiListAdapter.ScannerStateObserver {
    public final ScannerFragment fragment;

    public ScannerStateListener(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object o) {
        BleViewModel.ConnectionState viewState = (BleViewModel.ConnectionState) o;
        // cases are ordinals of BleViewModel.ConnectionState
        switch (viewState.ordinal()) {
            // Cases 1 and 4 also hide the content container behind the progress container;
            // ordinals not listed, such as 0, 3 and 5, fall to the default and change nothing.
            case 1:
                fragment.progressContainer.setVisibility(View.VISIBLE);
                fragment.contentContainer.setVisibility(View.GONE);
                fragment.showProgress(fragment.getString(R.string.u100_scanning));
                break;
            case 2:
                fragment.showProgress(fragment.getString(R.string.u100_disconnecting));
                break;
            case 4:
                fragment.progressContainer.setVisibility(View.VISIBLE);
                fragment.contentContainer.setVisibility(View.GONE);
                fragment.showProgress(fragment.getString(R.string.u100_connecting));
                break;
            case 6:
                fragment.showProgress(fragment.getString(R.string.u100_data_recieving));
                break;
            case 7:
                // Hides the per-command progress before handing control to onDataReceived.
                fragment.commandProgress.setVisibility(View.GONE);
                fragment.onDataReceived();
                break;
            case 8:
                fragment.showProgress(fragment.getString(R.string.u100_saving));
                break;
            case 9: {
                // The success toast shows even when the serial check below stops the flow.
                fragment.showToastText(fragment.getString(R.string.scanner_save_success));
                // Without a serial there is nothing to match or register, so only an error message
                // is shown.
                if (TextUtils.isEmpty(fragment.deviceSerial)) {
                    fragment.showMessage(fragment.getString(R.string.error_scanner_serial));
                    break;
                }
                String serial = fragment.deviceSerial;
                ArrayList<Scanner> scanners = fragment.viewModel.scanners;
                boolean registered = false;
                if (scanners != null) {
                    for (Scanner scanner : scanners) {
                        // Compared ignoring case, so a stored "ab12" matches a device serial
                        // "AB12"; a null scanner list counts as not registered.
                        if (scanner.getSerial().equalsIgnoreCase(serial)) {
                            registered = true;
                            break;
                        }
                    }
                }
                if (registered) {
                    // Already registered, so no API request is made.
                    fragment.navigateToCheck();
                    break;
                }
                ApiViewModel viewModel = fragment.viewModel;
                String scannerSerial = fragment.deviceSerial;
                ScannerConnectCallback callback = new ScannerConnectCallback(fragment);
                if (TextUtils.isEmpty(scannerSerial)) {
                    throw new IllegalArgumentException("\uc2a4\uce90\ub108 \uc2dc\ub9ac\uc5bc\ubc88\ud638\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
                }
                // The registration result reaches ScannerConnectCallback, which moves to the check
                // step on success.
                viewModel.requestApi(ApiFactory.createCaptainApi().createScanner(scannerSerial),
                        new TermsAndListResponseHandler(viewModel, callback, 6),
                        new MultiActionListener(callback, 11));
                break;
            }
            default:
                break;
        }
    }
}
