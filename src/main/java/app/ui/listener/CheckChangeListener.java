/*
 * Check-change handler shared by several fragments. The kind decides which fragment type the owner
 * is cast to, so a kind passed with a different owner type throws ClassCastException.
 */
package app.ui.listener;

import android.widget.CompoundButton;

import net.garterex.b2c.fragment.CallSettingFragment;
import net.garterex.b2c.fragment.RegisterTermsFragment;
import net.garterex.b2c.fragment.ScannerWizard1Fragment;
import net.garterex.b2c.fragment.ScannerWizard4Fragment;

/**
 * Check change listener
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

	public final int kind;
	public final BaseFragment fragment;

	/**
	 * @param fragment owner
	 * @param kind identifier
	 */
	public CheckChangeListener(BaseFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		switch (this.kind) {
			case 0 :
				CallSettingFragment callSetting = (CallSettingFragment) this.fragment;
				// Only presses by the user count; setChecked calls made from code leave the field
				// as it is.
				if (!compoundButton.isPressed()) {
					return;
				}
				if (checked) {
					callSetting.retainInput.setEnabled(true);
				} else {
					// Turning the option off resets the retain value to "0" and then locks the
					// field.
					callSetting.retainInput.setText(String.valueOf(0));
					callSetting.retainInput.setEnabled(false);
				}
				break;
			case 1 :
				// Kind 1 hands the new state to the terms screen's check-all update.
				RegisterTermsFragment.updateCheckAll(
						(RegisterTermsFragment) this.fragment, checked);
				break;
			case 2 :
				ScannerWizard1Fragment wizard1 = (ScannerWizard1Fragment) this.fragment;
				wizard1.nextButton.setEnabled(checked);
				break;
			// Every kind other than 0 to 2 is treated as wizard step 4.
			default :
				ScannerWizard4Fragment wizard4 = (ScannerWizard4Fragment) this.fragment;
				wizard4.nextButton.setEnabled(checked);
				break;
		}
	}
}
