// Stand-in for MPAndroidChart, which is not served: only what the app's chart screens call.
package com.github.mikephil.charting.components;

/**
 * Chart legend; only kept as a switch, the stand-in never draws one.
 */
public class Legend {

    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
