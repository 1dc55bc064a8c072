package app.ui.listener;

import android.content.DialogInterface;

/**
 * Dialog button handler that only dismisses the dialog. The three shared instances differ only in
 * type, and every type value, including any other number, makes the same dismiss call. So the
 * choice of instance does not change what happens.
 */
public final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * The instances hold no per-dialog state, so one can be reused across dialogs.
     */
    public static final DismissDialogListener DISMISS = new DismissDialogListener(0);
    public static final DismissDialogListener DISMISS_MESSAGE = new DismissDialogListener(1);
    public static final DismissDialogListener DISMISS_CAPTAIN = new DismissDialogListener(2);

    public final int type;

    public DismissDialogListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type){
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }

    }
}
