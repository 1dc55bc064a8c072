/*
 * Puts an empty-field error on an ExEditText after each edit that leaves it empty, and sets an
 * empty error string once text is present.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

public final class EmptyTextWatcher implements TextWatcher {
    public final ExEditText editText;

    public EmptyTextWatcher(ExEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // True for both a null and a zero-length Editable, so deleting the last character brings
        // the error back.
        if (TextUtils.isEmpty(s)) {
            editText.setError(R.string.error_empty);
        } else {
            editText.setError("");
        }
    }
}
