/*
 * Dialog button handler for the scanner screen, with one action per mode. Modes 0 and 1 leave the
 * screen, mode 2 tries again to connect to the fragment's stored device address, and any other
 * mode opens the system Bluetooth settings.
 */
package app.ui.listener;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Objects;

import net.garterex.b2c.fragment.ScannerFragment;

public final class ScannerSettingsListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final ScannerFragment fragment;

    public ScannerSettingsListener(ScannerFragment fragment, int mode) {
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
                this.fragment.navigateUp();
                break;
            case 2:
                // deviceAddress is read at click time, so it holds whatever value the fragment has
                // then.
                this.fragment.connect(this.fragment.deviceAddress);
                break;
            default: {
                // 블루투스 설정 화면으로 이동
                Context context = this.fragment.activity;
                // Throws NullPointerException here when the fragment has no activity, before
                // startActivity is reached.
                Objects.requireNonNull(context);
                context.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
                break;
            }
        }

    }
}
