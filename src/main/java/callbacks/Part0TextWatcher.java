package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import net.garterex.b2c.widget.SerialView;

/**
 * Watches field 0 of SerialView (3 characters): a full field moves focus on; every change re-emits the serial.
 */
public final class Part0TextWatcher implements TextWatcher {

    public final SerialView serialView;

    public Part0TextWatcher(SerialView serialView) {
        this.serialView = serialView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A full field moves on to the next one.
        if (s.length() == 3) {
            serialView.part1Input.requestFocus();
        }
        SerialView.emitSerial(serialView);
    }
}
