/*
 * Animation listener that makes its view visible when the animation starts, so a hidden view
 * appears for the animation; the end and repeat events do nothing.
 */
package app.ui.listener;

import android.view.View;
import android.view.animation.Animation;

public final class VisibilityAnimationListener implements Animation.AnimationListener {
	/**
	 * @param view owner
	 */
	public VisibilityAnimationListener(View view) {
		this.view = view;
	}

	public final View view;

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		this.view.setVisibility(View.VISIBLE);
	}
}
