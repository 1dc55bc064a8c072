/*
 * Animation listener for the owner fragment's captain text. It hides the text while another
 * animation runs, then loads a fade animation and shows the text when that animation ends.
 */
package app.ui.listener;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import net.garterex.b2c.R;

public final class FadeInAnimationListener implements Animation.AnimationListener {
	/**
	 * @param fragment owner
	 */
	public FadeInAnimationListener(SubMyFragment fragment) {
		this.fragment = fragment;
	}

	public final SubMyFragment fragment;

	@Override
	public void onAnimationEnd(Animation animation) {
		// requireContext throws if the fragment has been detached by the time the animation ends.
		Context context = this.fragment.requireContext();
		Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.slide_in_fade);

		this.fragment.captainText.setAnimation(fadeIn);
		this.fragment.captainText.setVisibility(View.VISIBLE);
		this.fragment.captainText.animate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.fragment.captainText.setVisibility(View.INVISIBLE);
	}
}
