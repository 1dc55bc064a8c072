// Stand-in for MPAndroidChart, which is not served: only what the app's chart screens call.
package com.github.mikephil.charting.formatter;

/**
 * Turns a chart value (an axis position or a bar value) into its label.
 */
public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
