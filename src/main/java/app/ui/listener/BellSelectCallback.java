/*
 * Runs after a bell message choice succeeds: the chosen tx code and text are written to the
 * fragment, then the bell is saved when a captain is registered, or else the message list is
 * reloaded.
 */
package app.ui.listener;

import app.session.PrefManager;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class BellSelectCallback implements ValueCallback {
    public final BellFragment fragment;
    public final int txCode;
    public final String message;

    public BellSelectCallback(BellFragment fragment, int txCode, String message) {
        this.fragment = fragment;
        this.txCode = txCode;
        this.message = message;
    }

    @Override
    public void onSuccess(Object o) {
        // Set before the reload so that BellMessageCallback matches and displays this new choice.
        fragment.messageIndex = txCode;
        fragment.selectedMessage = message;
        if (PrefManager.isCaptainRegistered()) {
            this.fragment.saveBell();
        } else {
            fragment.viewModel.loadBellMessages(new BellMessageCallback(fragment));
        }
    }

    @Override
    public void onError(BaseResponse.Error errorResponse) {
        String message = errorResponse.getMessage();
        fragment.showMessage(message);
    }
}
