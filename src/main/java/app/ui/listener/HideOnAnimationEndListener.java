/*
 * Removes a view from layout once its animation ends by setting it GONE. Start and repeat events
 * are ignored, so a repeating animation keeps the view shown until the final end.
 */
package app.ui.listener;

import android.view.View;
import android.view.animation.Animation;

public final class HideOnAnimationEndListener implements Animation.AnimationListener {
	public final View view;

	public HideOnAnimationEndListener(View view)
	{
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}
}
