/*
 * Marks a required text field with the empty-field error as it is edited.
 */
package app.ui.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

public final class RequiredFieldWatcher implements TextWatcher {
    public final ExEditText field;

    public RequiredFieldWatcher(ExEditText field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Empty implementation
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty implementation
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the after-change hook acts. Because of the trim, spaces alone count as empty, and
        // non-empty text sets no error here, so this watcher never clears an earlier error.
        if(TextUtils.isEmpty(s.toString().trim())) {
            field.setError(R.string.error_empty);
        }
    }
}
