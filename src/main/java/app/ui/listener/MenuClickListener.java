/*
 * Click handler for menu rows. Page 0 opens profile settings with a side slide, and any other page
 * opens the terms with a bottom slide.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;

public final class MenuClickListener implements View.OnClickListener {

	/**
	 * @param fragment owner
	 */
	public MenuClickListener(SubMyFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	public final SubMyFragment fragment;
	public final int page;

	@Override
	public void onClick(View view) {
		switch (this.page) {
		case 0 :
			this.fragment.navigateTo(R.id.action_main_to_profileSetting, null);
			break;
		default :
			this.fragment.navigateToBottom(R.id.action_global_termsFragment, null);
			break;
		}
	}
}
