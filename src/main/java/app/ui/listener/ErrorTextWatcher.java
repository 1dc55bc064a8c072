/*
 * Marks an ExEditText with the empty-input error whenever its text is blank after an edit.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

public final class ErrorTextWatcher implements TextWatcher {

    public final ExEditText field;

    public ErrorTextWatcher(ExEditText field) {
        this.field = field;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Trimming makes whitespace-only text such as two spaces count as empty. Text that is not
        // blank leaves the field's error as it was.
        if (TextUtils.isEmpty(editable.toString().trim())) // trim 처리
            this.field.setError(R.string.error_empty);
    }
}
