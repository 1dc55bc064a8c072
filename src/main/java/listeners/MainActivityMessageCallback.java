/*
 * Result callback bound to a MainActivity: with kind 0 the result must be a CharSequence and is
 * shown through the activity's showMessage, while other kinds ignore the result.
 */
package listeners;

import net.garterex.b2c.activity.MainActivity;

public final class MainActivityMessageCallback implements callback.ResultCallback {
    public final int kind;
    public final MainActivity activity;

    public MainActivityMessageCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object value) {
        switch (this.kind) {
            case 0:
                this.activity.showMessage((CharSequence) value);
                break;
            default:
                // call items are not handled here
                break;
        }
    }
}
