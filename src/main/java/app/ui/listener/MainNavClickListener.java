/*
 * Navigates from the settings screen by kind. Kind 0 opens the chart through navigateToBottom,
 * unlike the others; 1 opens push settings, and any other kind opens the theme screen.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;

public final class MainNavClickListener implements View.OnClickListener {
	public final int kind;
	public final SettingsFragment owner;

	@Override
	public final void onClick(View v)
	{
		switch (kind) {
			case 0:
				owner.navigateToBottom(R.id.action_main_to_chart, null);
				return;
			case 1:
				owner.navigateTo(R.id.action_main_to_pushSetting, null);
				return;
			default:
				owner.navigateTo(R.id.action_main_to_theme, null);
				return;
		}
	}

	public MainNavClickListener(SettingsFragment owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}
}
