/*
 * Result callback bound to a MainActivity that either toggles its progress layout or shows a short
 * toast, depending on kind.
 */
package listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import net.garterex.b2c.activity.MainActivity;

public final class ViewUpdateCallback implements callback.ResultCallback {
    public final int kind;
    public final MainActivity activity;

    public ViewUpdateCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object value) {
        switch (kind) {
            case 0:
                // Kind 0 expects a Boolean: true shows the progress layout and false removes it
                // from the layout with GONE; a missing layout is skipped and a null value throws
                // on unboxing.
                Boolean b = (Boolean) value;
                if (b) {
                    View view = activity.progressLayout;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    View view = activity.progressLayout;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                // Every other kind expects text and skips an empty or null message instead of
                // showing a blank toast.
                CharSequence msg = (CharSequence) value;
                if (!TextUtils.isEmpty(msg)) {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
