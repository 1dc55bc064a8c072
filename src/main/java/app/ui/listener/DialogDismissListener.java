/*
 * Dismisses the dialog whose button was clicked. The five shared instances differ only in kind,
 * and every kind, including values outside 0 to 4, just calls dismiss.
 */
package app.ui.listener;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
	/**
	 * Static instances can be reused across dialogs because the listener holds no reference to any
	 * fragment or view.
	 */
	public final static DialogDismissListener dismissRegisterProfile = new DialogDismissListener(2);
	public final static DialogDismissListener dismissAddProfile = new DialogDismissListener(0);
	public final static DialogDismissListener dismissLoginProfile = new DialogDismissListener(1);
	public final static DialogDismissListener dismissScanner = new DialogDismissListener(3);
	public final static DialogDismissListener dismissScannerList = new DialogDismissListener(4);
	public final int kind;

	public DialogDismissListener(int kind)
	{
		this.kind = kind;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (kind) {
			case 0:
				dialog.dismiss();
				return;
			case 1:
				dialog.dismiss();
				return;
			case 2:
				dialog.dismiss();
				return;
			case 3:
				dialog.dismiss();
				return;
			default:
				dialog.dismiss();
				return;
		}
	}
}
