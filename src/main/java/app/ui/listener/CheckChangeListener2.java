/*
 * One checked-change listener serves four screens, chosen by kind: 0 for call settings, 1 for push
 * settings, 2 for register terms, and any other value for scanner wizard step 3. The owner is cast
 * to the fragment type that kind implies, so a mismatched pair fails with a ClassCastException.
 */
package app.ui.listener;

import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import java.util.Objects;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.CallSettingFragment;
import net.garterex.b2c.fragment.PushSettingFragment;
import net.garterex.b2c.fragment.RegisterTermsFragment;
import net.garterex.b2c.fragment.ScannerWizard3Fragment;

import listeners.ClickDispatcher;

public final class CheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final BaseFragment owner;

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		switch (kind) {
			case 0:
				CallSettingFragment callSetting = (CallSettingFragment) owner;
				Objects.requireNonNull(callSetting);

				// Only user presses count here. A setChecked call made from code leaves isPressed
				// false, so it returns without effect.
				if(buttonView.isPressed() == false){
					return;
				}
				if(isChecked){
					callSetting.expireInput.setEnabled(true);
				} else {
					// Turning the switch off resets the expiry input to 0 and locks it. Turning it
					// on only unlocks the input and keeps whatever text is already there.
					callSetting.expireInput.setText(String.valueOf(0));
					callSetting.expireInput.setEnabled(false);
				}
				return;
			case 1:
				PushSettingFragment pushSetting = (PushSettingFragment) owner;
				Objects.requireNonNull(pushSetting);

				if(buttonView.isPressed() == false){
					return;
				}
				// Turning marketing push on applies at once, but turning it off asks first. Cancel
				// goes to PushSettingDialogListener, OK goes to ClickDispatcher kind 4, and back
				// or outside touches cannot close the dialog.
				if(isChecked){
					pushSetting.setMarketingPush(true);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(pushSetting.getActivity());
					builder.setTitle(R.string.dlg_push_setting_title);
					builder.setMessage(R.string.dlg_push_setting_message);
					builder.setNegativeButton(R.string.bt_cancel, new PushSettingDialogListener(pushSetting, 0));
					builder.setPositiveButton(R.string.bt_ok, new ClickDispatcher(pushSetting, 4));
					builder.setCancelable(false);
					pushSetting.showDialog(builder.create());
				}
				return;
			case 2:
				RegisterTermsFragment.updateCheckAll((RegisterTermsFragment) owner, isChecked);
				return;
			default:
				ScannerWizard3Fragment wizard = ((ScannerWizard3Fragment) owner);
				// The next button stays enabled only while the box is checked.
				wizard.nextButton.setEnabled(isChecked);
				return;
		}
	}

	public CheckChangeListener2(BaseFragment owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}
}
