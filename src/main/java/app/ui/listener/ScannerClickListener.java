/*
 * Dispatches clicks by kind: kind 0 looks up the serial held in ScannerQrFragment, kind 1 moves
 * the scanner wizard from step 3 to step 4, and any other kind slides the help panel of a
 * SubHomeFragment into view.
 */
package app.ui.listener;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ScannerQrFragment;
import net.garterex.b2c.fragment.ScannerWizard3Fragment;
import app.ble.ErrorForwarder;
import app.ble.RegisterResponseHandler;
import network.ApiFactory;

public class ScannerClickListener implements View.OnClickListener {

    private final BaseFragment target;
    private final int kind;

    public ScannerClickListener(BaseFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch(kind) {
            case 0:
                ScannerQrFragment sf = (ScannerQrFragment) target;
                String serial = sf.serialLiveData.getValue();
                // The serial is read at click time from serialLiveData and is also handed to
                // ScannerLookupCallback. The reply goes through RegisterResponseHandler kind 1 and
                // errors go through ErrorForwarder kind 6, both bound to the fragment's view
                // model.
                sf.viewModel.requestApi(ApiFactory.createCaptainApi().getScanner(serial),
                        new RegisterResponseHandler(sf.viewModel, new ScannerLookupCallback(sf, serial), 1),
                        new ErrorForwarder(sf.viewModel, 6));
                break;
            case 1:
                ScannerWizard3Fragment sw = (ScannerWizard3Fragment) target;
                sw.navigateTo(R.id.scannerWizard4Fragment, null);
                break;

            default:
                SubHomeFragment frag = (SubHomeFragment) target;
                View helpView = frag.helpContainer;
                Animation animation = AnimationUtils.loadAnimation(frag.activity.getApplicationContext(), R.anim.slide_in_bottom);
                helpView.startAnimation(animation);

                animation.setAnimationListener(new VisibilityAnimationListener(helpView));
                break;
        }

    }
}
