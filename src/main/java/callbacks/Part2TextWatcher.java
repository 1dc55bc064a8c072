/*
 * Field 2 is last; with no next field, its length of 0 is never consulted.
 */
package callbacks;

import net.garterex.b2c.widget.SerialView;

/**
 * Watches field 2 of SerialView.
 */
public final class Part2TextWatcher extends PartTextWatcher {

    public Part2TextWatcher(SerialView serialView) {
        super(serialView, 0, null);
    }
}
