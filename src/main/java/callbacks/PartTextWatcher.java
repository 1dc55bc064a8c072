/*
 * Base TextWatcher for SerialView's fields. Subclasses fix the field length and the next field,
 * and only afterTextChanged acts.
 */
package callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import net.garterex.b2c.widget.SerialView;

/**
 * Watches one field of SerialView: a full field moves focus to the next one (if any); every change
 * re-emits the serial.
 */
public abstract class PartTextWatcher implements TextWatcher {

    public final SerialView serialView;
    private final int length;
    private final EditText next;

    PartTextWatcher(SerialView serialView, int length, EditText next) {
        this.serialView = serialView;
        this.length = length;
        this.next = next;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The test is equality, not at-least: with length 3, "AB" keeps focus, "ABC" moves it, and
        // a fourth character does not move it again.
        if (next != null && s.length() == length) {
            next.requestFocus();
        }
        // Also runs on deletions, so the serial is emitted on every edit.
        SerialView.emitSerial(serialView);
    }
}
