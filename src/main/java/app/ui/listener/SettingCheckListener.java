/*
 * Reacts to checkbox and switch changes by kind: kind 0 manages the marketing-mail switch of
 * PushSettingFragment, kind 1 forwards to RegisterTermsFragment.updateCheckAll, and any other kind
 * enables the wizard's next button only while checked.
 */
package app.ui.listener;

import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.PushSettingFragment;
import net.garterex.b2c.fragment.RegisterTermsFragment;
import net.garterex.b2c.fragment.ScannerWizard2Fragment;

public final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final int kind;
    private final BaseFragment target;

    public SettingCheckListener(BaseFragment target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                final PushSettingFragment pf = (PushSettingFragment) target;
                // Only changes made while the button is pressed are handled here, so a setChecked
                // call from code is ignored unless the button happens to be pressed at that
                // moment.
                if (buttonView.isPressed()) {
                    if(isChecked) {
                        pf.setMarketingMail(true);
                    } else {
                        // Turning mail off asks first. Cancel runs DialogClickListener kind 3,
                        // which checks the mail switch again, and OK runs
                        // PushSettingDialogListener kind 1, which calls setMarketingMail(false).
                        AlertDialog.Builder builder = new AlertDialog.Builder(pf.getActivity());
                        builder.setTitle(R.string.dlg_mail_setting_title);
                        builder.setMessage(R.string.dlg_mail_setting_message);
                        builder.setNegativeButton(R.string.bt_cancel, new DialogClickListener(pf, 3));
                        builder.setPositiveButton(R.string.bt_ok, new PushSettingDialogListener(pf, 1));
                        // not cancelable
                        builder.setCancelable(false);
                        pf.showDialog(builder.create());
                    }
                }
                break;
            case 1: RegisterTermsFragment.updateCheckAll((RegisterTermsFragment) target, isChecked); break;
            default: ((ScannerWizard2Fragment) target).nextButton.setEnabled(isChecked);
        }
    }
}
