/*
 * Click handler for the help section. Kind 0 opens the FAQ web page in an external app, and any
 * other kind opens the version screen.
 */
package app.ui.listener;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;

public final class HelpClickListener implements View.OnClickListener {
	/**
	 * @param fragment owner
	 */
	public HelpClickListener(SubMyFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	public final int kind;
	public final SubMyFragment fragment;

	@Override
	public void onClick(View view) {
		switch (this.kind) {
		case 0 :
			String url;
			// A Korean app language gets the Korean page; any other language gets the English one.
			if (HfApp.isKorean()) {
				url = "http://faq-site.example/kr/faq";
			} else {
				url = "http://faq-site.example/en/faq";
			}
			// If no installed app can view the address, a toast is shown instead of the app
			// crashing.
			try {
				Uri uri = Uri.parse(url);
				this.fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				this.fragment.showToastText(
						"No application can handle this request." +
								" Please install a web browser or check your URL.");
				e.printStackTrace();
			}
			break;
		default :
			this.fragment.navigateTo(R.id.action_main_to_version, null);
			break;
		}
	}
}
