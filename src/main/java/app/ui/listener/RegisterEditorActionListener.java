/*
 * Lets the keyboard's send action on a registration form field toggle email verification in
 * RegisterFormFragment.
 */
package app.ui.listener;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import net.garterex.b2c.fragment.RegisterFormFragment;

public class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    public final RegisterFormFragment fragment;

    public RegisterEditorActionListener(RegisterFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            fragment.toggleEmailVerification();
            handled = true;
        }
        // Only the send action is consumed; any other action returns false, so the default editor
        // handling still runs.
        return handled;
    }
}
