/*
 * Observes a string value and enables the given button only when that string is neither null nor
 * empty.
 */
package app.ui.listener;

import android.text.TextUtils;
import android.widget.Button;

import androidx.lifecycle.Observer;

public class TextEmptyWatcher implements Observer {

    private final int kind;
    private final Button view;

    public TextEmptyWatcher(Button view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onChanged(Object o) {
        // Both kinds run the same check, so kind does not change the result. A value that is not a
        // String fails the cast.
        switch(kind) {
            case 0: {
                String text = (String) o;
                if (TextUtils.isEmpty(text)) {
                    view.setEnabled(false);
                } else {
                    view.setEnabled(true);
                }
                break;
            }
            default: {
                String text = (String) o;
                if (TextUtils.isEmpty(text)) {
                    view.setEnabled(false);
                } else {
                    view.setEnabled(true);
                }
                break;
            }
        }

    }
}
