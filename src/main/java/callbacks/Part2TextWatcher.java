package callbacks;

import android.text.Editable;
import android.text.TextWatcher;

import net.garterex.b2c.widget.SerialView;

/**
 * Watches the last field of SerialView: every change re-emits the serial.
 */
public final class Part2TextWatcher implements TextWatcher {

    public final SerialView serialView;

    public Part2TextWatcher(SerialView serialView) {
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
        SerialView.emitSerial(serialView);
    }
}
