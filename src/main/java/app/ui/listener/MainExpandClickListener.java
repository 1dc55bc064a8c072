/*
 * Handles three settings-screen clicks by kind: 0 opens the scanner list, 1 toggles the info
 * section, and any other kind opens the locale screen.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;

public final class MainExpandClickListener implements View.OnClickListener {
	public final int kind;
	public final SettingsFragment owner;

	@Override
	public final void onClick(View v)
	{
		switch (kind) {
			case 0:
				owner.navigateTo(R.id.action_global_scannerList, null);
				return;
			case 1:
				SettingsFragment settings = owner;
				// toggle
				if (settings.infoText.getVisibility() == View.VISIBLE) {
					settings.infoIcon.setImageResource(R.drawable.ic_expand_more);
					settings.infoText.setVisibility(View.GONE);
				} else {
					settings.infoIcon.setImageResource(R.drawable.ic_expand_less);
					settings.infoText.setVisibility(View.VISIBLE);
					// scroll down
					settings.scrollView.postDelayed(new ScrollToBottomRunnable(settings), 200L);
				}
				return;
			default:
				owner.navigateTo(R.id.action_main_to_locale, null);
				return;
		}
	}

	public MainExpandClickListener(SettingsFragment owner, int kind)
	{
		this.kind = kind;
		this.owner = owner;
	}
}
