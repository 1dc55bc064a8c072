/*
 * Routes dialog button clicks and dialog cancels to one action per kind, applied to the object
 * stored in target; the class is also declared as a listener for two adapters. The kind passed to
 * the constructor fixes both the action and the type target must have, since each branch casts it,
 * and a mismatch throws ClassCastException only at click time. Kinds 0 to 7 each have a branch and
 * any other value falls to the QR-mode switch of a ScannerQrFragment.
 */
package listeners;

import android.content.DialogInterface;
import android.text.TextUtils;

import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.fragment.FindIdResultFragment;
import net.garterex.b2c.fragment.ProfileEditFragment;
import net.garterex.b2c.fragment.PushSettingFragment;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.fragment.RegisterQrFragment;
import net.garterex.b2c.fragment.ScannerQrFragment;

import app.bell.BellListAdapter;
import app.bell.ProfileLoginAdapter;
import app.ui.listener.ProfileUpdateCallback;
import app.ui.listener.ScannerConnectCallback;

import app.ble.ApiViewModel;
import app.ble.ErrorForwarder;
import app.ble.ProfileResponseHandler;

import network.ApiFactory;

public final class ClickDispatcher implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener,
        BellListAdapter.BellSelectListener, ProfileLoginAdapter.Listener {

    public final int kind;
    public final Object target;

    /**
     * target must be of the type that the branch for this kind casts it to.
     */
    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Cancelling the dialog acts as its button does.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        // which is passed as 0 and onClick never reads it.
        onClick(dialog, 0);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only kind decides the action; dialog and which are ignored.
        switch (this.kind) {
            case 0:
                ((MainActivity) this.target).navController.navigateUp();
                break;
            case 1:
                ((FindIdQrFragment) this.target).showSerialMode();
                break;
            case 2:
                ((FindIdResultFragment) this.target).navigateUp();
                break;
            // Deletes the profile named by the fragment's currentId through the API, passing the
            // response and any error to handlers tied to the fragment's view model.
            case 3: {
                final ProfileEditFragment fragment = (ProfileEditFragment) this.target;
                String profileName = fragment.currentId;
                ApiViewModel viewModel = fragment.viewModel;
                ProfileUpdateCallback callback = new ProfileUpdateCallback(fragment, profileName);
                // An empty or null id throws before any request is made.
                if (TextUtils.isEmpty(profileName)) {
                    throw new IllegalArgumentException("\ud504\ub85c\ud544 \uc544\uc774\ub514\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
                }
                viewModel.requestApi(ApiFactory.createCaptainApi().deleteStaff(profileName), new ProfileResponseHandler(viewModel, callback, 4), new ErrorForwarder(viewModel, 13));
                break;
            }
            case 4:
                ((PushSettingFragment) this.target).setMarketingPush(false);
                break;
            case 5:
                ((RegisterFormFragment) ClickDispatcher.this.target).navigateUp();
                break;
            case 6:
                ((RegisterQrFragment) ClickDispatcher.this.target).showSerialMode();
                break;
            case 7:
                ((ScannerConnectCallback) ClickDispatcher.this.target).fragment.navigateUp();
                break;
            default:
                ((ScannerQrFragment) ClickDispatcher.this.target).showQrMode();
                break;
        }
    }
}
