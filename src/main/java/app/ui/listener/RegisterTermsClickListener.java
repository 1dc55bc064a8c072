/*
 * Handles two buttons on the terms screen by kind. Kind 0 checks the required agreements and moves
 * on, and any other kind copies the all-agree box's state to the three individual boxes.
 */
package app.ui.listener;

import android.view.View;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.RegisterTermsFragment;

public final class RegisterTermsClickListener implements View.OnClickListener {
	public final int kind;
	public final RegisterTermsFragment fragment;

	@Override
	public final void onClick(View v)
	{
		switch (kind) {
			case 0:
				RegisterTermsFragment terms = fragment;
				// Privacy and service terms are required. Marketing is optional, and its state is
				// stored in viewModel.marketingAgreed before moving on.
				if (terms.checkPrivacy.isChecked() && terms.checkService.isChecked()) {
					terms.viewModel.marketingAgreed = terms.checkMarketing.isChecked();
					terms.navigateTo(R.id.action_registerTerms_to_registerGuide, null);
					// The error label is hidden after navigating and shown whenever either
					// required box is unchecked.
					terms.tvTermsError.setVisibility(View.INVISIBLE);
				} else {
					terms.tvTermsError.setVisibility(View.VISIBLE);
				}
				return;
			default:
				RegisterTermsFragment termsFragment = fragment;
				boolean isChecked = termsFragment.checkAll.isChecked();
				// All three boxes follow checkAll both ways, so unchecking it also clears the
				// optional marketing box.
				termsFragment.checkPrivacy.setChecked(isChecked);
				termsFragment.checkService.setChecked(isChecked);
				termsFragment.checkMarketing.setChecked(isChecked);
				return;
		}
	}

	public RegisterTermsClickListener(RegisterTermsFragment fragment, int kind)
	{
		this.kind = kind;
		this.fragment = fragment;
	}
}
