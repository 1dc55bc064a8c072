// Stand-in for MPAndroidChart, which is not served: only what the app's chart screens call.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data sets a bar chart draws, with the text style of their value labels.
 */
public class BarData {

    public final List<BarDataSet> dataSets;
    public float valueTextSize = 10f;
    public Integer valueTextColor;

    public BarData(BarDataSet... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setValueTextSize(float size) {
        this.valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        // Kept here only; the library sets it on every data set.
        this.valueTextColor = color;
    }
}
