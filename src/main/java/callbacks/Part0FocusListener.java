/*
 * Focus listener on the first serial field of a SerialView.
 */
package callbacks;

import android.view.View;

import net.garterex.b2c.widget.SerialView;

/**
 * When the first serial field gets focus, the cursor goes to the end of its text.
 */
public final class Part0FocusListener implements View.OnFocusChangeListener {

    public final SerialView serialView;

    public Part0FocusListener(SerialView serialView) {
        this.serialView = serialView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // setSelection with the text length puts the cursor after the last character, for
            // example at index 2 for "AB".
            serialView.part0Input.setSelection(serialView.part0Input.getText().length());
        }
    }
}
