/*
 * One radio-group listener serves three screens, picked by mode. Mode 0 enables the bell-deletion
 * reason field only for the etc choice, mode 1 asks a ScannerCheckFragment to update its buttons,
 * and any other mode saves the picked theme to PrefManager. target is cast inside each branch, so
 * its type must match the mode.
 */
package app.ui.listener;

import android.widget.RadioGroup;

import net.garterex.b2c.R;
import net.garterex.b2c.data.HfTheme;
import net.garterex.b2c.fragment.ScannerCheckFragment;
import net.garterex.b2c.widget.ExEditText;
import app.session.PrefManager;

public final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final int mode;
    /**
     * An ExEditText for mode 0, a ScannerCheckFragment for mode 1, and not read otherwise. A
     * mismatched type fails with ClassCastException on the first change.
     */
    public final Object target;

    public RadioCheckedListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int viewId) {
        switch (mode) {
            case 0: {
                ExEditText reasonInput = (ExEditText) target;
                // 기타 사유일 때만 직접 입력 가능
                switch (viewId) {
                    case R.id.rb_bell_del_etc:
                        reasonInput.setEnabled(true);
                        break;
                    case R.id.rb_bell_del_lost:
                    case R.id.rb_bell_del_malfunction:
                        // Both fixed reasons share this branch: the field gets an empty error text
                        // and is then disabled.
                        reasonInput.setError("");
                        reasonInput.setEnabled(false);
                        break;
                    default:
                        break;
                }
                break;
            }
            case 1:
                ((ScannerCheckFragment) target).updateButtonVisibility();
                break;
            default:
                switch (viewId) {
                    case R.id.rb_theme_big_number:
                        PrefManager.setTheme(HfTheme.BIG_NUMBER);
                        break;
                    case R.id.rb_theme_big_text:
                        PrefManager.setTheme(HfTheme.BIG_TEXT);
                        break;
                    // Any other id falls back to the basic theme, including the basic button, an
                    // unknown id and -1 when the group is cleared.
                    default:
                        PrefManager.setTheme(HfTheme.BASIC);
                        break;
                }
                break;
        }
    }
}
