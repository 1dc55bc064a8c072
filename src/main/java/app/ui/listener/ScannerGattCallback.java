/*
 * Observes the scanner's GATT connection for a ScannerFragment. When a value arrives, it builds
 * the list of BLE commands to run, shows a progress indicator sized to that list and starts
 * observing command results. It then fills the view model's command queue, schedules the first
 * send and logs an analytics event. HfException errors with recognised codes open specific
 * dialogs; every other error gets a generic connection-failure dialog.
 */
package app.ui.listener;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import androidx.appcompat.app.AlertDialog;

import app.ble.BleViewModel;
import app.ble.protocol.CommandType;
import app.session.PrefManager;
import net.garterex.b2c.R;
import net.garterex.b2c.exception.HfException;
import net.garterex.b2c.fragment.ScannerFragment;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class ScannerGattCallback implements Observer<String> {
    public final ScannerFragment fragment;

    public ScannerGattCallback(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Adding the subscription to the fragment's disposables ties its lifetime to that
        // collection.
        fragment.disposables.add(d);
    }

    @Override
    public void onNext(String o) {
        // 스캐너 연결됨.
        fragment.showToastText(fragment.getString(R.string.scanner_connected));
        // Throws NullPointerException if no device is set; this happens after the toast but before
        // any command is queued or the analytics below read modelName.
        Objects.requireNonNull(fragment.scannerDevice);
        ArrayList<CommandType> types = new ArrayList<>();
        types.add(CommandType.GET_DEVICE_INFO);
        types.add(CommandType.GET_SCANNER_ID);
        types.add(CommandType.GET_NET_MAC);
        // Three commands always run; the access-point password is also requested when no captain
        // is registered, which makes four.
        if (!PrefManager.isCaptainRegistered()) {
            types.add(CommandType.GET_AP_PASS);
        }
        fragment.showCommandProgress(types.size());
        // Observation begins before the queue is filled and the first send is scheduled.
        fragment.observeCommands();
        BleViewModel bleViewModel = fragment.scannerViewModel;
        // A failed precondition is sent to responseEmitter as an error instead of starting the
        // commands.
        if (bleViewModel.gatt == null) {
            bleViewModel.errorEmitter(bleViewModel.responseEmitter, new IllegalStateException("mGatt is NULL"));
        } else if (bleViewModel.gattCallback == null) {
            bleViewModel.errorEmitter(bleViewModel.responseEmitter, new IllegalStateException("gattCallback is NULL"));
        } else if (types.isEmpty()) {
            bleViewModel.errorEmitter(bleViewModel.responseEmitter, new IllegalArgumentException("command list is empty... return"));
        } else {
            bleViewModel.setState(BleViewModel.ConnectionState.GET_DATA);
            (bleViewModel.commandQueue = new ArrayBlockingQueue<>(types.size())).addAll(types);
            // short pause before the first command is sent, on a timer thread, since this runs on
            // the main thread
            Completable.timer(1, TimeUnit.SECONDS).subscribe(bleViewModel::sendNextCommand);
        }
        // analytics
        Bundle bundle = new Bundle();
        // Logged in every branch above, including when an error was emitted instead of sending
        // commands.
        bundle.putString("hb_captain", PrefManager.getCaptainId());
        bundle.putString("hf_model_name", fragment.scannerDevice.modelName);
        // Device info and serial are joined with two spaces.
        bundle.putString("hf_device_info", fragment.scannerDevice.deviceInfo + "  " + fragment.deviceSerial);
        fragment.analytics.logEvent("GATT_CONNECTED", bundle);
    }

    @Override
    public void onError(Throwable e) {
        e.getMessage();
        // Each recognised code shows its dialog and returns; other HfException codes and all other
        // exceptions fall through to the generic dialog below.
        if (e instanceof HfException) {
            HfException exception = (HfException) e;
            final int code = exception.code;
            if (code == 110) {
                // Leaves the scanner screen before the Bluetooth-off dialog is shown; the dialog
                // cannot be cancelled, so the user must pick one of its two buttons.
                fragment.navigateUp();
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                builder.setMessage(R.string.ble_error_bluetooth_off);
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.bt_close, DialogDismissListener.dismissScanner);
                builder.setPositiveButton(R.string.bt_setting, new ScannerSettingsListener
                        (fragment, 3));
                fragment.showDialog(builder.create());
                return;
            } else if (code == 120) {
                fragment.showMessageDialog(fragment.getText(R.string.ble_error_connection_lost),
                        new ScannerSettingsListener(fragment, 0));
                return;
            } else if (code == 133 || code == 140) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                builder.setMessage(R.string.ble_error_connection_fail);
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.bt_close, new ScannerDialogListener(fragment,
                        1));
                builder.setPositiveButton(R.string.bt_connect, new ScannerSettingsListener
                        (fragment, 2));
                fragment.showDialog(builder.create());
                return;
            } else if (code == 150 || code == 151) {
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                builder.setMessage(R.string.ble_error_scanning_fail);
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.bt_close, new ScannerSettingsListener(fragment,
                        1));
                builder.setPositiveButton(R.string.bt_connect, new ScannerErrorDialogListener
                        (fragment, 1));
                fragment.showDialog(builder.create());
                return;
            }
        }

        // The exception message, if any, is appended directly after the fixed prefix text.
        final String message = fragment.getString(R.string.error_scanner_connect_fail) +
                (e.getMessage() == null ? "" : e.getMessage());
        fragment.showMessageDialog(message, new ScannerErrorDialogListener(fragment, 0));
    }

    @Override
    public void onComplete() {

    }
}
