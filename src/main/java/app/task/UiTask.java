/*
 * Runnable that performs a small UI action for a fragment, chosen by kind. Its fields are fixed at
 * construction, so one instance always repeats the same action.
 */
package app.task;

import android.text.TextUtils;
import android.widget.Toast;

import app.ui.listener.BaseFragment;

/**
 * Runs on the UI thread for a fragment. Kind 1 shows the text as a short toast; empty text shows
 * nothing.
 */
public final class UiTask implements Runnable {

    public final BaseFragment fragment;
    public final CharSequence text;
    public final int kind;

    public UiTask(BaseFragment fragment, CharSequence text, int kind) {
        this.fragment = fragment;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                if (!TextUtils.isEmpty(text)) {
                    // The fragment's activity field is the toast context, so it must be non-null
                    // when run executes.
                    Toast.makeText(fragment.activity, text, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
