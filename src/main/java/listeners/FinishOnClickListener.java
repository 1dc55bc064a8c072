/*
 * Dialog button listener that dismisses the dialog, then finishes the stored MainActivity only
 * when finishActivity is true, which the constructor sets to false.
 */
package listeners;

import android.content.DialogInterface;

import net.garterex.b2c.activity.MainActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final boolean finishActivity;
    public final MainActivity activity;

    public FinishOnClickListener(MainActivity activity) {
        this.activity = activity;
        finishActivity = false;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (finishActivity) {
            activity.finish();
        }
    }
}
