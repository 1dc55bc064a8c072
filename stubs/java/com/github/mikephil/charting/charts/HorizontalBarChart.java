// Stand-in for MPAndroidChart, which is not served: only what the app's chart screens call.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A chart of horizontal bars: one row per entry, the largest x at the top, the x-axis label at
 * the left of the row and the bar growing to the right in proportion to y over the left axis
 * range, with its value label after the bar.
 */
public class HorizontalBarChart extends View {

    public final XAxis xAxis = new XAxis();
    public final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    public final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    public final Legend legend = new Legend();
    public Description description = new Description();
    public BarData data;
    public String noDataText = "No chart data available.";
    public boolean drawBorders = false;
    public boolean drawValueAboveBar = true;
    public boolean drawBarShadow = false;
    /**
     * Only stored: nothing in this stub reads it and the view has no touch handling, whereas
     * MPAndroidChart's chart zooms on pinch when scaling is enabled.
     */
    public boolean scaleEnabled = true;
    public float offsetLeft = -1f, offsetTop = -1f, offsetRight = -1f, offsetBottom = -1f;
    /** Share of each bar's length drawn now; animateY runs it from 0 to 1. */
    public float phaseY = 1f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        // This stub redraws on setData by itself; in MPAndroidChart, setData recalculates the
        // chart but the caller must call invalidate() to redraw.
        invalidate();
    }

    /** Drops the data; the chart shows its no-data text until new data is set. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        this.noDataText = text;
    }

    public void setDrawBorders(boolean enabled) {
        this.drawBorders = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    /** The entries changed in place: draw them again. */
    public void notifyDataSetChanged() {
        // Only redraws here; MPAndroidChart's version recomputes the axis ranges, legend and
        // offsets and does not redraw until invalidate() is called.
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(easing);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        List<BarEntry> rows = new ArrayList<>();
        BarDataSet firstSet = null;
        if (data != null) {
            for (BarDataSet set : data.getDataSets()) {
                if (set.getEntries() == null) continue;
                if (firstSet == null) firstSet = set;
                rows.addAll(set.getEntries());
            }
        }
        if (rows.isEmpty()) {
            paint.setColor(Color.GRAY);
            paint.setTextSize(sp(12f));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, width / 2f, height / 2f, paint);
            return;
        }
        Collections.sort(rows, new Comparator<BarEntry>() {
            @Override
            public int compare(BarEntry a, BarEntry b) {
                return Float.compare(b.getX(), a.getX());
            }
        });
        // Negative means unset: the stub then uses fixed side margins of 15% of the width and none
        // at the top and bottom, whereas MPAndroidChart sizes its offsets from its measured labels
        // and legend.
        float left = offsetLeft >= 0 ? offsetLeft : width * 0.15f;
        float right = width - (offsetRight >= 0 ? offsetRight : width * 0.15f);
        float top = offsetTop >= 0 ? offsetTop : 0f;
        float bottom = height - (offsetBottom >= 0 ? offsetBottom : 0f);
        float rowHeight = (bottom - top) / rows.size();
        float min = axisLeft.getAxisMinimum();
        float max = axisLeft.getAxisMaximum();
        if (max <= min) {
            for (BarEntry entry : rows) max = Math.max(max, entry.getY());
            if (max <= min) max = min + 1f;
        }
        float labelSize = sp(xAxis.textSize);
        float valueSize = sp(data.valueTextSize);
        // Every entry gets a row of its own, even entries of different sets with the same x, which
        // MPAndroidChart draws at one shared x position.
        for (int i = 0; i < rows.size(); i++) {
            BarEntry entry = rows.get(i);
            BarDataSet set = firstSet;
            if (data.getDataSets().size() > 1) {
                for (BarDataSet s : data.getDataSets()) {
                    if (s.getEntries() != null && s.getEntries().contains(entry)) set = s;
                }
            }
            float rowTop = top + i * rowHeight;
            float centerY = rowTop + rowHeight / 2f;
            float barEnd = left + (right - left) * (Math.max(entry.getY(), min) - min) / (max - min) * phaseY;

            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(labelSize);
            paint.setColor(xAxis.textColor);
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(entry.getX()), left - labelSize / 2f,
                    centerY + labelSize / 3f, paint);

            if (drawBarShadow) {
                paint.setColor(Color.LTGRAY);
                canvas.drawRect(left, rowTop + rowHeight * 0.15f, right, rowTop + rowHeight * 0.85f, paint);
            }
            paint.setColor(set.color);
            canvas.drawRect(left, rowTop + rowHeight * 0.15f, barEnd, rowTop + rowHeight * 0.85f, paint);

            paint.setTextAlign(drawValueAboveBar ? Paint.Align.LEFT : Paint.Align.RIGHT);
            paint.setTextSize(valueSize);
            paint.setColor(data.valueTextColor != null ? data.valueTextColor : set.valueTextColor);
            float valueX = drawValueAboveBar ? barEnd + valueSize / 3f : barEnd - valueSize / 3f;
            canvas.drawText(set.valueFormatter.getFormattedValue(entry.getY()), valueX, centerY + valueSize / 3f, paint);
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(left, top, right, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }
}
