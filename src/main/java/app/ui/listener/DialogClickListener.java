/*
 * Routes a dialog button press or cancel to one screen action chosen by kind, casting target to
 * the type that kind expects. Callers pass either a fragment or a callback that holds one, so kind
 * and target type must match the switch or the cast throws ClassCastException.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.view.View;

import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.fragment.BellQrFragment;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.fragment.PushSettingFragment;
import net.garterex.b2c.fragment.ScannerQrFragment;

public class DialogClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private final Object target;
    private final int kind;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is never read, so every button of a dialog runs the same branch. Any
        // kind outside 0 to 5 is treated as a SleepVerifyCodeCallback.
        switch(kind) {
            case 0:
                final BellFragment bf = ((BellCallback) target).fragment;
                bf.navigateUp();
                break;
            case 1:
                BellQrFragment bqf = (BellQrFragment) target;
                bqf.showQrMode();
                break;
            case 2:
                FindIdQrFragment ff = ((FindIdCallback) target).fragment;
                // QR mode is restored only while the QR container is showing; otherwise this kind
                // does nothing.
                if(ff.qrContainer.getVisibility() == View.VISIBLE) ff.showQrMode();
                break;
            case 3:
                ((PushSettingFragment) target).mailAgreeSwitch.setChecked(true);
                break;
            case 4:
                RegisterQrResponseCallback rf = (RegisterQrResponseCallback) target;
                if(rf.fragment.qrLayout.getVisibility() == View.VISIBLE) rf.fragment.showQrMode();
                break;
            case 5:
                ScannerQrFragment sf = (ScannerQrFragment) target;
                sf.showSerialMode();
                break;
            default:
                SleepVerifyCodeCallback sv = (SleepVerifyCodeCallback) target;
                sv.fragment.navigateUp();
                break;
        }
    }

    /**
     * Cancelling the dialog acts like pressing its button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
