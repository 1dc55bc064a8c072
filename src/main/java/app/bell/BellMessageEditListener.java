/*
 * Opens a dialog to edit one bell message when its row is tapped. It walks from the holder to the
 * adapter's listener, casts that to CompositeCallback, and casts the callback's target to
 * BellMessageFragment. It then builds the dialog from that fragment's activity and context. Saving
 * hands the fragment, the input, the position and the original message to
 * BellMessageDialogClickListener.
 */
package app.bell;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellMessageFragment;
import net.garterex.b2c.network.response.BellMessage;
import net.garterex.b2c.widget.ExEditText;

import listeners.CompositeCallback;

import app.ui.listener.BellMessageDialogClickListener;
import app.ui.listener.DismissDialogListener;
import app.ui.listener.RequiredFieldWatcher;

public final class BellMessageEditListener implements View.OnClickListener {

  public final BellMessageAdapter.BellMessageViewHolder holder;
  public final int position;

  public BellMessageEditListener(BellMessageAdapter.BellMessageViewHolder holder, int position) {
    this.holder = holder;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    final BellMessageAdapter.BellMessageSelectListener listener = holder.adapter.listener;
    final BellMessage message = holder.message;
    // Throws ClassCastException unless the adapter was built with a CompositeCallback whose target
    // is a BellMessageFragment.
    BellMessageFragment fragment = (BellMessageFragment) ((CompositeCallback) listener).target;
    // Inflated without a parent, so layout attributes on the dialog layout's root are not applied;
    // the dialog supplies the container.
    View dialogView = View.inflate(fragment.getActivity(), R.layout.dlg_bell_message, null);
    ExEditText messageInput = dialogView.findViewById(R.id.et_bell_message);
    messageInput.setTextInputLayout(dialogView.findViewById(R.id.til_bell_message));
    // Prefilled with the current text, and the cursor is placed after it so typing continues at
    // the end.
    messageInput.setText(message.getMessage());
    messageInput.moveCursorToEnd();
    messageInput.addTextChangedListener(new RequiredFieldWatcher(messageInput));
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
    builder.setView(dialogView);
    // Back presses and outside taps do not close the dialog; only Cancel or Save do.
    builder.setCancelable(false);
    builder.setNegativeButton(R.string.bt_cancel, DismissDialogListener.DISMISS_MESSAGE);
    // The original message object is passed along with the edited input, so the save handler can
    // use both the old and the new text.
    builder.setPositiveButton(R.string.bt_save, new BellMessageDialogClickListener(fragment, messageInput, position, message));
    fragment.showDialog(builder.create());
  }
}
