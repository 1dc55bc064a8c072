// Stand-in for MPAndroidChart, which is not served: only what the app's chart screens call.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for chart animations.
 */
public final class Easing {

    public interface EasingFunction extends TimeInterpolator {
    }

    /**
     * Overshoots a little past the end and settles back.
     */
    public static final EasingFunction EaseOutBack = new EasingFunction() {
        @Override
        public float getInterpolation(float input) {
            final float s = 1.70158f;
            input--;
            return input * input * ((s + 1) * input + s) + 1f;
        }
    };

    private Easing() {
    }
}
