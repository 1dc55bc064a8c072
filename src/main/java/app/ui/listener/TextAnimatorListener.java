/*
 * Writes each animation frame's current value into a TextView using that value's toString. An
 * Integer animator shows whole numbers, and a Float one shows decimals such as 2.5.
 */
package app.ui.listener;

import android.animation.ValueAnimator;
import android.widget.TextView;

public final class TextAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final TextView view;

    public TextAnimatorListener(TextView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        this.view.setText(animator.getAnimatedValue().toString());
    }
}
