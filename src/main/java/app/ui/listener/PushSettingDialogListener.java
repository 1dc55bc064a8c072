/*
 * Handles a push-setting dialog button: kind 0 turns the push-agree switch on, and any other kind
 * turns marketing mail off through setMarketingMail(false).
 */
package app.ui.listener;

import android.content.DialogInterface;

import net.garterex.b2c.fragment.PushSettingFragment;

public class PushSettingDialogListener implements DialogInterface.OnClickListener {
    private final PushSettingFragment fragment;
    private final int kind;

    public PushSettingDialogListener(PushSettingFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch(kind) {
            case 0:
                fragment.pushAgreeSwitch.setChecked(true);
                break;

            // SettingCheckListener passes kind 1 here for the OK button of the mail opt-out
            // dialog.
            default: fragment.setMarketingMail(false);
        }
    }
}
