/*
 * Field 0 moves focus to field 1 once it holds exactly 3 characters.
 */
package callbacks;

import net.garterex.b2c.widget.SerialView;

/**
 * Watches field 0 of SerialView.
 */
public final class Part0TextWatcher extends PartTextWatcher {

    public Part0TextWatcher(SerialView serialView) {
        super(serialView, 3, serialView.part1Input);
    }
}
