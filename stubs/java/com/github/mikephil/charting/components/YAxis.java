// Stand-in for MPAndroidChart, which is not served: only what the app's chart screens call.
package com.github.mikephil.charting.components;

/**
 * Value axis: its minimum and maximum give the scale of the bars.
 */
public class YAxis {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public final AxisDependency dependency;
    public float axisMinimum = 0f;
    public float axisMaximum = 0f;
    public boolean enabled = true;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public void setAxisMinimum(float min) {
        // Only stored; the library also flags a custom minimum and recomputes the axis range.
        this.axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
