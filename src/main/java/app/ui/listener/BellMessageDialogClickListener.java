/*
 * Handles the confirm button of a bell message edit dialog. It trims the typed text and rejects an
 * empty result with a hint toast. Otherwise it sends the text through the fragment's view model,
 * keyed by the message's tx value, with a MessageUpdateCallback built from the fragment, row
 * position and text.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.text.TextUtils;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellMessageFragment;
import net.garterex.b2c.network.response.BellMessage;
import net.garterex.b2c.widget.ExEditText;

public final class BellMessageDialogClickListener implements DialogInterface.OnClickListener {
    public final BellMessageFragment fragment;
    public final ExEditText input;
    public final int position;
    public final BellMessage message;

    public BellMessageDialogClickListener(BellMessageFragment fragment, ExEditText input, int position, BellMessage message) {
        this.fragment = fragment;
        this.input = input;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String text = input.getText().toString().trim();
        // Because of the trim, whitespace-only input counts as empty, and no request is sent.
        if (TextUtils.isEmpty(text)) {
            fragment.showToastText(fragment.getString(R.string.hint_bell_message));
            return;
        }

        int key = message.getTx();

        try {
            fragment.viewModel.sendTxMessage(key, text, new MessageUpdateCallback(fragment, position, text));
        } catch (IllegalArgumentException e) {
            fragment.showMessage(e.getMessage());
        }
    }
}
