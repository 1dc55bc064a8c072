/*
 * Click handler for bell settings buttons. Kind 0 opens the bell message screen, and any other
 * kind opens the theft help screen.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellSettingFragment;

/**
 * 공통 클릭 리스너
 */
public final class BellSettingClickListener implements View.OnClickListener {

	public final int kind;
	public final BellSettingFragment fragment;

	/**
	 * @param fragment owner
	 */
	public BellSettingClickListener(BellSettingFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		switch (this.kind) {
			case 0 :
				this.fragment.navigateTo(R.id.action_bellSetting_to_bellMessage, null);
				break;
			// Any value other than 0 lands here, not just 1.
			default :
				this.fragment.navigateTo(R.id.action_bellSetting_to_c500HelpTheft, null);
				break;
		}
	}
}
