// Stand-in for MPAndroidChart, which is not served: only what the app's chart screens call.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.List;

/**
 * The bars of one series. The list is kept, not copied, so later changes to its entries show on
 * the next draw.
 */
public class BarDataSet {

    public final List<BarEntry> entries;
    public final String label;
    public int color = Color.rgb(140, 234, 255);
    public int valueTextColor = Color.BLACK;
    public ValueFormatter valueFormatter = new ValueFormatter();

    public BarDataSet(List<BarEntry> entries, String label) {
        // Null is kept; the library stores an empty list instead.
        this.entries = entries;
        this.label = label;
    }

    public List<BarEntry> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries == null ? 0 : entries.size();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextColor(int color) {
        this.valueTextColor = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        // Null overwrites here; the library ignores null.
        this.valueFormatter = formatter;
    }
}
