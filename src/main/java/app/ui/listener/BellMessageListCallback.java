/*
 * Fills the bell message list from a list response. A non-empty list becomes the adapter's data, a
 * null or empty list is replaced by a new empty list, and the adapter is told to redraw in both
 * cases. Errors only show the server message.
 */
package app.ui.listener;

import java.util.ArrayList;

import app.bell.BellMessageAdapter;
import net.garterex.b2c.fragment.BellMessageFragment;
import net.garterex.b2c.network.response.ApiBellMessageList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.BellMessage;
import network.ValueCallback;

public final class BellMessageListCallback implements ValueCallback<ApiBellMessageList> {
    public final BellMessageFragment fragment;

    public BellMessageListCallback(BellMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiBellMessageList response) {
        ArrayList<BellMessage> list = response.getList();
        if(list != null && !list.isEmpty()) {
            for (BellMessage message : list) {
                message.getTx();
                message.getMessage();
            }
            BellMessageAdapter adapter = fragment.messageAdapter;
            // The adapter takes the response's list object itself, not a copy.
            adapter.messages = list;
            adapter.notifyDataSetChanged();
        } else {
            BellMessageAdapter adapter = fragment.messageAdapter;
            // A fresh empty list, rather than null, keeps the adapter's messages non-null when
            // nothing comes back.
            adapter.messages = new ArrayList<>();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }
}
