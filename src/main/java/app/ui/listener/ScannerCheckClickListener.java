/*
 * Navigates away from the scanner-check screen by kind: 0 opens scanner wizard step 1, and any
 * other kind opens the bell QR help screen. Both pop the check screen off the back stack, so going
 * back from either target skips it.
 */
package app.ui.listener;

import android.view.View;

import androidx.navigation.NavOptions;

import java.util.Objects;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ScannerCheckFragment;

public final class ScannerCheckClickListener implements View.OnClickListener {
	public final int kind;
	public final ScannerCheckFragment fragment;

	@Override
	public final void onClick(View v)
	{
		switch (kind) {
			case 0:
				Objects.requireNonNull(fragment);
				// Kind 0 enters from the left and exits to the right, while the help route below
				// enters from the right and exits left.
				NavOptions options = new NavOptions.Builder()
						.setPopUpTo(R.id.scannerCheckFragment, true)
						.setEnterAnim(R.anim.slide_in_left)
						.setExitAnim(R.anim.slide_out_right)
						.setPopEnterAnim(R.anim.slide_in_left2)
						.setPopExitAnim(R.anim.slide_out_right)
						.build();
				fragment.navController.navigate(R.id.scannerWizard1Fragment, null, options);
				return;
			default:
				Objects.requireNonNull(fragment);
				NavOptions helpOptions = new NavOptions.Builder()
						.setPopUpTo(R.id.scannerCheckFragment, true)
						.setEnterAnim(R.anim.slide_in_right)
						.setExitAnim(R.anim.slide_out_left2)
						.setPopEnterAnim(R.anim.slide_in_left2)
						.setPopExitAnim(R.anim.slide_out_right)
						.build();
				fragment.navController.navigate(R.id.bellQrHelpFragment, null, helpOptions);
				return;
		}
	}

	public ScannerCheckClickListener(ScannerCheckFragment fragment, int kind)
	{
		this.kind = kind;
		this.fragment = fragment;
	}
}
