/*
 * Dismisses the dialog on a click, whichever button was pressed.
 */
package app.ui.listener;

import android.content.DialogInterface;

public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
