/*
 * Handles two kinds of clicks on the bell screen, picked by mode: mode 0 sends the typed message
 * to the bell, and any other mode opens a dialog to edit that message. Mode 0 needs a bell number
 * first, and without a registered captain it saves the bell instead of sending. It reads and
 * writes BellFragment fields directly. The selectedMessage and messageIndex set on a send click
 * are what the dialog and its SaveClickListener read later, so a send click seeds the dialog's
 * starting text and index.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.widget.ExEditText;
import app.session.PrefManager;

public final class BellClickListener implements View.OnClickListener {

    /**
     * Chooses the branch in onClick: 0 is the send path, and every other value opens the message
     * dialog.
     */
    public final int mode;
    public final BellFragment fragment;

    public BellClickListener(BellFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // 벨 번호를 읽고 있지 않은 경우
                if (this.fragment.bellNumber == -1) {
                    // Only a toast is shown, and the click ends here without sending or saving.
                    this.fragment.showToast(R.string.error_bell_number_range);
                }
                // 로그인 상태에 따라 처리
                else if (PrefManager.isCaptainRegistered()) {
                    // 유효성 검사
                    if (TextUtils.isEmpty(this.fragment.messageInput.getText())) {
                        // The error goes on the field and focus moves to it, so the user sees
                        // which input is empty. No request is sent.
                        this.fragment.messageInput.setError(R.string.error_empty);
                        this.fragment.messageInput.requestFocus();
                    } else {
                        // The typed text is kept in selectedMessage so the message dialog can start
                        // from it.
                        this.fragment.selectedMessage = this.fragment.messageInput.getText().toString();
                        // The index comes from the first bell message, or stays the bell's own when
                        // the store has none. It is also stored in messageIndex, which the dialog's
                        // save handler reads.
                        int index = this.fragment.bellMessages == null || this.fragment.bellMessages.isEmpty()
                                ? this.fragment.messageIndex : this.fragment.bellMessages.get(0).getTx();
                        this.fragment.messageIndex = index;
                        String message = this.fragment.selectedMessage;
                        try {
                            // BellSelectCallback is handed the same index and text that were sent.
                            // A rejected argument comes out as IllegalArgumentException, and its
                            // message is shown instead of escaping the click handler.
                            this.fragment.viewModel.sendTxMessage(index, message, new BellSelectCallback(this.fragment, index, message));
                        } catch (IllegalArgumentException e) {
                            this.fragment.showMessage(e.getMessage());
                        }
                    }
                } else {
                    // Without a registered captain the bell is saved rather than messaged, and the
                    // typed text is not checked on this path.
                    this.fragment.saveBell();
                }
                break;
            default: {
                // 벨 메시지 입력 대화상자
                View dialogView = View.inflate(this.fragment.getActivity(), R.layout.dlg_bell_message, null);
                ExEditText messageEdit = (ExEditText) dialogView.findViewById(R.id.et_bell_message);
                messageEdit.setTextInputLayout((TextInputLayout) dialogView.findViewById(R.id.til_bell_message));
                // Starts from selectedMessage, which the send path sets from the input, with the
                // cursor placed after it.
                messageEdit.setText(this.fragment.selectedMessage);
                messageEdit.moveCursorToEnd();
                // ErrorTextWatcher flags the field as soon as it becomes blank.
                messageEdit.addTextChangedListener(new ErrorTextWatcher(messageEdit));
                AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.activity);
                builder.setView(dialogView);
                // Not cancelable, so a back press or an outside tap does not close it; only the
                // buttons end it.
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.bt_cancel, DismissDialogListener.DISMISS);
                // SaveClickListener mode 0 trims the text and sends it with fragment.messageIndex.
                builder.setPositiveButton(R.string.bt_save, new SaveClickListener(this.fragment, messageEdit, 0));
                this.fragment.showDialog(builder.create());
                break;
            }
        }
    }
}
