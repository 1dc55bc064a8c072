// Stand-in for MPAndroidChart, which is not served: only what the app's chart screens call.
package com.github.mikephil.charting.components;

/**
 * Description text of a chart; the app only ever passes null.
 */
public class Description {

    /**
     * The library's Description starts with the text "Description Label", not empty.
     */
    public String text = "";
}
