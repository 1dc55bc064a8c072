/*
 * Opens one of three settings sub-screens on click, picked by kind: 0 for bell settings, 1 for
 * open-source notices, and any other kind for call settings.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;

public final class MainMenuClickListener implements View.OnClickListener {
	public final int kind;
	public final SettingsFragment owner;

	@Override
	public final void onClick(View v)
	{
		switch (kind) {
			case 0:
				owner.navigateTo(R.id.action_main_to_bellSetting, null);
				return;
			case 1:
				owner.navigateTo(R.id.action_main_to_openSource, null);
				return;
			default:
				owner.navigateTo(R.id.action_main_to_callSetting, null);
				return;
		}
	}

	public MainMenuClickListener(SettingsFragment owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}
}
