package app.ui.listener;

import android.view.View;

import java.util.Objects;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ScannerCheckFragment;

/**
 * kind 0 opens the first scanner wizard step, and any other kind opens the bell QR help.
 */
public final class ScannerCheckClickListener implements View.OnClickListener {
	public final int kind;
	public final ScannerCheckFragment fragment;

	@Override
	public final void onClick(View v)
	{
		switch (kind) {
			case 0:
				BaseFragment wizardHost = fragment;
				int stepCode1 = ScannerCheckFragment.stepCode;
				Objects.requireNonNull(wizardHost);
				// Both paths pass scannerCheckFragment and true and differ only in target and
				// slide animations.
				androidx.navigation.o_2 options = new androidx.navigation.o_2(
						false,
						R.id.scannerCheckFragment,
						true,
						R.anim.slide_in_left,
						R.anim.slide_out_right,
						R.anim.slide_in_left2,
						R.anim.slide_out_right
				);
				wizardHost.navController.e(R.id.scannerWizard1Fragment, null, options);
				return;
			default:
				BaseFragment helpHost = fragment;
				int stepCode = ScannerCheckFragment.stepCode;
				Objects.requireNonNull(helpHost);
				androidx.navigation.o_2 helpOptions = new androidx.navigation.o_2(
						false,
						R.id.scannerCheckFragment,
						true,
						R.anim.slide_in_right,
						R.anim.slide_out_left2,
						R.anim.slide_in_left2,
						R.anim.slide_out_right
				);
				helpHost.navController.e(R.id.bellQrHelpFragment, null, helpOptions);
				return;
		}
	}

	public ScannerCheckClickListener(ScannerCheckFragment fragment, int kind)
	{
		this.kind = kind;
		this.fragment = fragment;
	}
}
