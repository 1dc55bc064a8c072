/*
 * A second dispatcher of dialog presses and cancels, keyed by kind like DialogClickListener but
 * with its own meanings: kind 0 leaves the bell screen, and the other kinds switch a QR screen
 * between serial and QR mode or navigate up. The target is cast per kind, so callers must pair
 * each kind with the type it expects.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.view.View;

import androidx.navigation.NavOptions;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellQrFragment;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.fragment.RegisterQrFragment;
import net.garterex.b2c.fragment.ScannerQrFragment;
import app.session.PrefManager;

public class DialogClickListenerB implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final Object target;
    private final int kind;

    public DialogClickListenerB(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0:
                BellCallback bc = (BellCallback) target;
                // With a registered captain the user goes to the bell QR screen, and popUpTo
                // bellFragment with inclusive set removes the bell screen from the back stack so
                // Back does not return to it. Otherwise the fragment just navigates up.
                if (PrefManager.isCaptainRegistered()) {
                    NavOptions options = new NavOptions.Builder()
                            .setPopUpTo(R.id.bellFragment, true)
                            .setEnterAnim(R.anim.slide_in_right)
                            .setExitAnim(R.anim.slide_out_left2)
                            .setPopEnterAnim(R.anim.slide_in_left2)
                            .setPopExitAnim(R.anim.slide_out_right)
                            .build();
                    bc.fragment.navController.navigate(R.id.bellQrFragment, null, options);
                } else {
                    bc.fragment.navigateUp();
                }
                break;
            case 1:
                BellQrFragment bqf = (BellQrFragment) target;
                bqf.showSerialMode();
                break;
            case 2:
                FindIdQrFragment ff = (FindIdQrFragment) target;
                ff.showQrMode();
                break;
            case 3:
                ProfileAddResponseCallback pc = (ProfileAddResponseCallback) target;
                pc.fragment.navigateUp();
                break;
            case 4:
                RegisterQrFragment rf = (RegisterQrFragment) target;
                rf.showQrMode();
                break;
            case 6:
                ScannerQrFragment sqf = (ScannerQrFragment) target;
                sqf.showQrMode();
                break;
            // There is no case 5, so kind 5, like any other unlisted kind, lands here and its
            // target must be a ScannerLookupCallback. QR mode is restored only while that
            // fragment's QR container is visible.
            default:
                ScannerLookupCallback sc = (ScannerLookupCallback) target;
                if(sc.fragment.qrContainer.getVisibility() == View.VISIBLE) sc.fragment.showQrMode();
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
