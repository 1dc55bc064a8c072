/*
 * One object that can act as several listeners, all keyed by the same target and kind pair. Each
 * method casts target to the fragment type it needs. An instance is therefore useful only for the
 * methods matching its kind, and a wrong pairing throws ClassCastException. onSerialComplete
 * passes a finished serial into a fragment's live data, and onChanged reshapes the password reset
 * form from a verification flag.
 */
package callback;

import android.view.View;

import androidx.lifecycle.Observer;

import com.google.android.material.textfield.TextInputLayout;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.fragment.FindPasswordVerifyFragment;
import net.garterex.b2c.fragment.RegisterQrFragment;
import net.garterex.b2c.widget.SerialView;

import app.bell.BellListAdapter;
import app.bell.ProfileLoginAdapter;

/**
 * Row and input listener handed to adapters and widgets as (target, kind). ClickHandler reads
 * target and kind for profile rows: kind 4 is the profile login screen, kind 5 the register
 * profile screen. Kinds 2 and 6 take a complete serial, kind 3 follows the password-reset
 * verification state.
 */
public final class ItemCallback implements ProfileLoginAdapter.Listener, BellListAdapter.BellSelectListener, SerialView.SerialCallback, Observer<Boolean> {

    public final Object target;
    public final int kind;

    public ItemCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onSerialComplete(String serial) {
        // Only kind 2 is tested; every other kind, including 6, writes to a RegisterQrFragment.
        switch (kind) {
            case 2:
                ((FindIdQrFragment) target).serialLiveData.setValue(serial);
                break;
            default:
                ((RegisterQrFragment) target).serialData.setValue(serial);
                break;
        }
    }

    @Override
    public void onChanged(Boolean verified) {
        // The cast ignores kind, so only instances whose target is a FindPasswordVerifyFragment
        // may observe this flag.
        FindPasswordVerifyFragment fragment = (FindPasswordVerifyFragment) target;
        // Verified locks both fields until the request button resets them; not verified opens
        // them again and hides the code row until a new code is requested.
        if (verified != null && verified) {
            fragment.emailInput.setEnabled(false);
            fragment.emailVerifyInput.setEnabled(false);
            // Old error texts are cleared, and the clear-text icons are removed, while the fields
            // are locked.
            fragment.emailInput.setError(null);
            fragment.emailVerifyInput.setError(null);
            fragment.emailVerifyInput.showHelperText(fragment.getString(R.string.verified_helper));
            fragment.emailInput.getTextInputLayout().setEndIconMode(TextInputLayout.END_ICON_NONE);
            fragment.emailVerifyInput.getTextInputLayout().setEndIconMode(TextInputLayout.END_ICON_NONE);
            fragment.requestButton.setText(R.string.bt_verify_reset);
        } else {
            fragment.emailInput.setEnabled(true);
            fragment.emailVerifyInput.setEnabled(true);
            // Only the code field is emptied; the email text stays for another request.
            fragment.emailVerifyInput.setText("");
            fragment.emailInput.getTextInputLayout().setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            fragment.emailVerifyInput.getTextInputLayout().setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            fragment.verifyContainer.setVisibility(View.GONE);
            fragment.requestButton.setText(R.string.bt_verify_email);
        }
    }
}
