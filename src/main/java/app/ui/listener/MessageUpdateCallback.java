/*
 * Applies the result of a bell message text update. On success it writes the captured text into
 * the adapter item at the captured index and refreshes only that row; on failure it shows the
 * error on the fragment.
 */
package app.ui.listener;

import androidx.annotation.NonNull;

import app.bell.BellMessageAdapter;
import net.garterex.b2c.fragment.BellMessageFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class MessageUpdateCallback
        implements ValueCallback {

    public final BellMessageFragment fragment;
    public final int index;
    public final String message;



    public MessageUpdateCallback(BellMessageFragment fragment, int index, String message) {
        this.fragment = fragment;
        this.index = index;
        this.message = message;
    }



    @Override
    public final void onSuccess(Object value) {
        BaseResponse response = (BaseResponse) value;
        BellMessageAdapter adapter = this.fragment.messageAdapter;
        int position = this.index;
        String text = this.message;

        // The index must still be valid for adapter.messages when the reply arrives, or get throws
        // IndexOutOfBoundsException.
        adapter.messages.get(position).setMessage(text);
        adapter.notifyItemChanged(position);
    }



    @Override
    public final void onError(@NonNull BaseResponse.Error error) {
        this.fragment.showMessage(error.getMessage());
    }

}
