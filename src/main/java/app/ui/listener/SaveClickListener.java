/*
 * Handles the Save button of two dialogs, picked by mode. Mode 0 sends a bell message for
 * BellFragment, and any other mode updates the store name for CaptainInfoFragment. owner is cast
 * to the fragment type of its mode, and input is the dialog's text field, read at click time.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.text.TextUtils;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.fragment.CaptainInfoFragment;
import net.garterex.b2c.widget.ExEditText;
import app.session.PrefManager;

public final class SaveClickListener implements DialogInterface.OnClickListener {

    public final int mode;
    public final BaseFragment owner;
    public final ExEditText input;

    public SaveClickListener(BaseFragment owner, ExEditText input, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                BellFragment fragment = (BellFragment) owner;
                // Trimming treats whitespace-only input as empty, and a valid message is sent
                // without its surrounding spaces.
                String message = input.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    fragment.showMessage(fragment.getString(R.string.hint_bell_message));
                } else {
                    // The index comes from fragment.messageIndex, which the send path in
                    // BellClickListener stores; the dialog never changes it.
                    int index = fragment.messageIndex;
                    try {
                        // An IllegalArgumentException from sendTxMessage is shown to the user
                        // instead of escaping the click handler.
                        fragment.viewModel.sendTxMessage(index, message, new BellSelectCallback(fragment, index, message));
                    } catch (IllegalArgumentException e) {
                        fragment.showMessage(e.getMessage());
                    }
                }
                break;
            }
            default: {
                CaptainInfoFragment fragment = (CaptainInfoFragment) owner;
                // Unlike the bell message, the store name is not trimmed, so its surrounding
                // spaces are kept.
                String storeName = input.getText().toString();
                if (!TextUtils.isEmpty(storeName)) {
                    // 기존 매장명과 다를 때만 저장
                    if (!TextUtils.isEmpty(storeName) && !storeName.equals(PrefManager.getStoreName())) {
                        // An unchanged name sends nothing and shows nothing. Only the name is
                        // given, the other four arguments are null, and
                        // CaptainInfoResponseCallback receives the new name.
                        fragment.viewModel.updateSettings(storeName, null, null, null, null, new CaptainInfoResponseCallback(fragment, storeName));
                    }
                } else {
                    fragment.showMessage(fragment.getString(R.string.error_empty_store_name));
                }
                break;
            }
        }
    }
}
