/*
 * Serial number entry in three parts, with a fixed prefix label. Each field has its own text
 * watcher and the first also has a focus listener. bindCallback sets both the receiver of
 * assembled serials and the prefix text. emitSerial reads all three fields and reports either the
 * full serial or an empty string, so a receiver can tell complete input from incomplete input.
 */
package net.garterex.b2c.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.garterex.b2c.R;

import callbacks.Part0TextWatcher;
import callbacks.Part1TextWatcher;
import callbacks.Part2TextWatcher;
import callbacks.Part0FocusListener;

public class SerialView extends RelativeLayout {
    public static final int DEFAULT_ID = 0;
    public TextView prefixView;
    public EditText part0Input;
    public EditText part1Input;
    public EditText part2Input;

    public SerialCallback callback;

    public static void emitSerial(SerialView serialView) {
        // Does nothing until bindCallback has set a callback.
        if (serialView.callback != null) {
            // Lengths must be exactly 3, 2 and 5: prefix "S" with "123", "45" and "67890" gives
            // "S123-45-67890", while "12" in the first field reports "".
            if (serialView.part0Input.getText().length() == 3
                    && serialView.part1Input.getText().length() == 2
                    && serialView.part2Input.getText().length() == 5) {
                String serial = new StringBuilder()
                        .append(serialView.prefixView.getText().toString())
                        .append(serialView.part0Input.getText().toString())
                        .append("-")
                        .append(serialView.part1Input.getText().toString())
                        .append("-")
                        .append(serialView.part2Input.getText().toString())
                        .toString();
                serialView.callback.onSerialComplete(serial);
            } else {
                serialView.callback.onSerialComplete("");
            }
        }
    }

    public SerialView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_serial, this, false);
        prefixView = contentView.findViewById(R.id.tv_serial_prefix);
        part0Input = contentView.findViewById(R.id.et_serial_0);
        part1Input = contentView.findViewById(R.id.et_serial_1);
        part2Input = contentView.findViewById(R.id.et_serial_2);
        part0Input.addTextChangedListener(new Part0TextWatcher(this));
        part1Input.addTextChangedListener(new Part1TextWatcher(this));
        part2Input.addTextChangedListener(new Part2TextWatcher(this));
        part0Input.setOnFocusChangeListener(new Part0FocusListener(this));
        addView(contentView);
    }

    public final void clearInputs() {
        // Clearing goes through setText, so each field's attached watcher sees the change, and
        // focus then returns to the first field for re-entry.
        if (part0Input != null && part1Input != null && part2Input != null) {
            part0Input.setText("");
            part1Input.setText("");
            part2Input.setText("");
            part0Input.requestFocus();
        }
    }

    public final void bindCallback(int prefixResId, SerialCallback callback) {
        this.callback = callback;
        // The callback is stored even without a prefix view; only the prefix text is skipped.
        if (prefixView != null) {
            prefixView.setText(SerialPrefix.of(getContext(), prefixResId));
        }
    }

    public interface SerialCallback {
        void onSerialComplete(String serial);
    }

}
