// Stand-in for MPAndroidChart, which is not served: only what the app's chart screens call.
package com.github.mikephil.charting.data;

/**
 * One bar: x is its position on the category axis, y its value.
 */
public class BarEntry {

    public float x;
    public float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
