/*
 * Handles the result of loading one bell for BellFragment: on success it fills the fragment's bell
 * state and number input, then starts loading the bell messages with a BellMessageCallback.
 * onError and onComplete each open a message dialog whose button goes through DialogClickListener
 * or DialogClickListenerB with kind 0, and both of those read this object's fragment field.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Bell;
import network.CompletableCallback;

public final class BellCallback implements CompletableCallback {
    public final BellFragment fragment;

    public BellCallback(BellFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        Bell resp = (Bell) o;
        fragment.bell = resp;

        // A null major marks a new registration, which hides the delete button below; a null table
        // is stored as -1, which leaves the number input blank.
        fragment.isRegistration = fragment.bell.getMajor() == null;
        fragment.bellNumber = fragment.bell.getTable() == null ? -1 : fragment.bell.getTable();
        fragment.messageIndex = resp.getCmd();

        if(fragment.isRegistration == true) fragment.deleteButton.setVisibility(View.GONE);

        if(fragment.bellNumber == -1) fragment.bellNumberInput.setText("");
        else {
            fragment.bellNumberInput.setText(String.valueOf(fragment.bellNumber));
            fragment.bellNumberInput.moveCursorToEnd();
            fragment.bellNumberInput.requestFocus();
        }
        fragment.viewModel.loadBellMessages(new BellMessageCallback(fragment));
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessageDialog(error.getMessage(), new DialogClickListener(this, 0));
    }

    @Override
    public void onComplete() {
        fragment.showMessageDialog(fragment.getText(R.string.error_unknown_bell), new DialogClickListenerB(this, 0));
    }
}
