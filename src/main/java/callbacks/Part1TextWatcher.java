/*
 * Field 1 moves focus to field 2 once it holds exactly 2 characters.
 */
package callbacks;

import net.garterex.b2c.widget.SerialView;

/**
 * Watches field 1 of SerialView.
 */
public final class Part1TextWatcher extends PartTextWatcher {

    public Part1TextWatcher(SerialView serialView) {
        super(serialView, 2, serialView.part2Input);
    }
}
