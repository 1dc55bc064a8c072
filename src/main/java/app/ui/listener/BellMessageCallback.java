/*
 * Receives the bell message list for a BellFragment, stores it on the fragment and re-enables its
 * save button, then shows the message whose tx code equals the fragment's messageIndex. API errors
 * are shown as a message on the same fragment.
 */
package app.ui.listener;

import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.network.response.ApiBellMessageList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.BellMessage;
import network.ValueCallback;

public final class BellMessageCallback implements ValueCallback {
    public final BellFragment fragment;

    public BellMessageCallback(BellFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        ApiBellMessageList response = (ApiBellMessageList) o;
        // The fragment keeps this list even when it is null; the loop below treats null as zero
        // messages.
        fragment.bellMessages = response.getList();
        fragment.saveButton.setEnabled(true);
        // Only the first match is used. If none matches, the text and selectedMessage keep their
        // previous values.
        for (int i = 0, size = fragment.bellMessages == null ? 0 : fragment.bellMessages.size(); i < size; i++) {
            BellMessage bellMessage = fragment.bellMessages.get(i);
            // Compared by value against messageIndex, which BellSelectCallback sets just before it
            // requests this list.
            if (bellMessage.getTx() == fragment.messageIndex) {
                fragment.selectedMessage = bellMessage.getMessage();
                fragment.messageText.setText(bellMessage.getMessage());
                break;
            }
        }
    }

    @Override
    public void onError(BaseResponse.Error errorResponse) {
        String message = errorResponse.getMessage();
        fragment.showMessage(message);
    }
}
