package app.ui.listener;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ArrayBlockingQueue;

import app.ble.BleViewModel;
import app.ble.protocol.CommandType;
import app.session.PrefManager;
import net.garterex.b2c.R;
import net.garterex.b2c.exception.HfException;
import net.garterex.b2c.fragment.ScannerFragment;

/**
 * Handles the scanner GATT connection. On connect it queues the device commands, and on error it
 * maps error codes to dialogs.
 */
public final class ScannerGattCallback implements n6.h_2 {
    public final ScannerFragment fragment;

    public ScannerGattCallback(ScannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(o6.b_2 d) {
        fragment.disposables.b(d);
    }

    @Override
    public void d(Object o) {
        // 스캐너 연결됨.
        final ScannerFragment fragment = ScannerGattCallback.this.fragment;
        fragment.showToastText(fragment.w(R.string.scanner_connected));
        // scannerDevice must already be set, because the analytics below read it again.
        Objects.requireNonNull(fragment.scannerDevice);
        ArrayList<CommandType> types = new ArrayList<>();
        types.add(CommandType.GET_DEVICE_INFO);
        types.add(CommandType.GET_SCANNER_ID);
        types.add(CommandType.GET_NET_MAC);
        // The AP password is requested only when no captain is registered, so three or four
        // commands are queued.
        if (!PrefManager.isCaptainRegistered()) {
            types.add(CommandType.GET_AP_PASS);
        }
        // The progress is sized to the command count before any command is sent.
        fragment.showCommandProgress(types.size());
        fragment.observeCommands();
        BleViewModel bleViewModel = fragment.scannerViewModel;
        // With no gatt or no callback, an error is emitted and no commands are sent, but the
        // analytics event below is still logged.
        if (bleViewModel.gatt == null) {
            bleViewModel.emitError(bleViewModel.resultEmitter, new IllegalStateException("mGatt is NULL"));
        } else if (bleViewModel.gattCallback == null) {
            bleViewModel.emitError(bleViewModel.resultEmitter, new IllegalStateException("gattCallback is NULL"));
        } else if (types.isEmpty()) {
            bleViewModel.emitError(bleViewModel.resultEmitter, new IllegalArgumentException("command list is empty... return"));
        } else {
            // The state changes to GET_DATA before the queue is filled, and the queue's capacity
            // equals the number of commands.
            bleViewModel.setState(BleViewModel.ConnectionState.GET_DATA);
            (bleViewModel.commandQueue = new ArrayBlockingQueue<>(types.size())).addAll(types);
            // short pause before the first command is sent
            try {
                // This blocks the calling thread for one second.
                Thread.sleep(1000L);
            } catch (InterruptedException ignored) {
            }
            bleViewModel.sendNextCommand();
        }
        // analytics
        Bundle bundle = new Bundle();
        bundle.putString("hb_captain", PrefManager.getCaptainId());
        bundle.putString("hf_model_name", fragment.scannerDevice.modelName);
        bundle.putString("hf_device_info", fragment.scannerDevice.deviceInfo + "  " + fragment.deviceSerial);
        fragment.analytics.logEvent("GATT_CONNECTED", bundle);
    }

    @Override
    public void c(Throwable e) {
        e.getMessage();
        final ScannerFragment fragment = this.fragment;
        // Only the codes listed below get their own dialogs. Any other code or exception type
        // falls through to the generic message.
        if (e instanceof HfException) {
            HfException exception = (HfException) e;
            final int code = exception.code;
            if (code == 110) {
                // Code 110 leaves the screen first, then offers close and settings buttons.
                fragment.navigateUp();
                androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(fragment.activity);
                builder.b(R.string.ble_error_bluetooth_off);
                builder.a.m = false;
                builder.c(R.string.bt_close, DismissDialogListener.DISMISS_SCANNER);
                builder.e(R.string.bt_setting, new ScannerSettingsListener
                        (fragment, 3));
                fragment.showDialog(builder.a());
                return;
            } else if (code == 120) {
                fragment.showMessageDialog(fragment.x(R.string.ble_error_connection_lost),
                        new ScannerSettingsListener(fragment, 0));
                return;
            } else if (code == 133 || code == 140) {
                androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(fragment.activity);
                builder.b(R.string.ble_error_connection_fail);
                builder.a.m = false;
                builder.c(R.string.bt_close, new ScannerDialogListener(fragment,
                        1));
                builder.e(R.string.bt_connect, new ScannerSettingsListener
                        (fragment, 2));
                fragment.showDialog(builder.a());
                return;
            } else if (code == 150 || code == 151) {
                androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(fragment.activity);
                builder.b(R.string.ble_error_scanning_fail);
                builder.a.m = false;
                builder.c(R.string.bt_close, new ScannerSettingsListener(fragment,
                        1));
                builder.e(R.string.bt_connect, new ScannerPermissionListener
                        (fragment, 1));
                fragment.showDialog(builder.a());
                return;
            }
        }

        // The exception message is appended directly after the fixed prefix text.
        final String message = fragment.w(R.string.error_scanner_connect_fail) +
                e.getMessage();
        fragment.showMessageDialog(message, new ScannerPermissionListener(fragment, 0));
    }

    @Override
    public void a() {

    }
}
