/*
 * Dialog button handler that only dismisses its dialog.
 */
package app.ui.listener;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
