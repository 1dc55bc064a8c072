/*
 * Dialog button listener that dismisses the dialog it is clicked on. The four shared instances
 * differ only in kind, and every kind takes the same dismiss action, so the instance chosen does
 * not change the behaviour.
 */
package listeners;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener MAIN_ACTIVITY = new DismissDialogListener(0);
    public static final DismissDialogListener BELL_FRAGMENT = new DismissDialogListener(1);
    public static final DismissDialogListener PROFILE_EDIT_FRAGMENT = new DismissDialogListener(2);
    public static final DismissDialogListener REGISTER_PROFILE_FRAGMENT = new DismissDialogListener(3);
    public final int kind;

    public DismissDialogListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // kind does not change the outcome: each branch calls dismiss.
        switch (kind) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
