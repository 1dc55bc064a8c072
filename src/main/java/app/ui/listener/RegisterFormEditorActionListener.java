/*
 * Submits the registration form when the keyboard's send action fires on a field.
 */
package app.ui.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import net.garterex.b2c.fragment.RegisterFormFragment;

public final class RegisterFormEditorActionListener implements TextView.OnEditorActionListener {

    public final RegisterFormFragment fragment;

    public RegisterFormEditorActionListener(RegisterFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Only IME_ACTION_SEND returns true, which marks that action as consumed. Other actions
        // return false so their default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            fragment.submitRegistration();
            result = true;
        }
        return result;
    }
}
