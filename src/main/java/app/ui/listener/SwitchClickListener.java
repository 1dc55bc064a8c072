/*
 * Click listener whose mode picks the action: mode 0 saves a TimeZoneFragment's selected time
 * zone, and any other mode tells a QrScanView to show scanning.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import net.garterex.b2c.fragment.TimeZoneFragment;
import net.garterex.b2c.widget.QrScanView;

public final class SwitchClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Its type must match mode, or the cast in onClick throws ClassCastException.
     */
    public final Object target;

    public SwitchClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                TimeZoneFragment fragment = (TimeZoneFragment) target;
                String timeZone = fragment.selectedTimeZone;
                // An empty or null selection does nothing; only the time zone argument is non-null
                // in the update.
                if (!TextUtils.isEmpty(timeZone)) {
                    fragment.viewModel.updateSettings(null, null, null, null, timeZone, new TimeZoneCallback(fragment));
                }
                break;
            default:
                QrScanView scanView = (QrScanView) target;
                scanView.showScanning();
                break;
        }
    }
}
