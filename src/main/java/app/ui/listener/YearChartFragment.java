/*
 * Shows a horizontal bar chart of twelve monthly values, with a year spinner above it.
 * onViewCreated builds the year list from the current year downward, attaches
 * ChartYearSelectListener to the spinner, and sets up the chart with the twelve zero bars from
 * resetMonthEntries. The chart's data set wraps the monthEntries list itself, and labels take a
 * Korean suffix when HfApp.isKorean() is true.
 */
package app.ui.listener;

import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.Calendar;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;

public class YearChartFragment extends BaseFragment {
    public HorizontalBarChart monthlyChart;
    public ArrayList monthEntries = new ArrayList();
    /**
     * Set at construction and read again in onViewCreated, so the language setting is picked up
     * each time the view is built.
     */
    public boolean useKoreanLabels = HfApp.isKorean();
    /**
     * Holds the numeric year at the same index as each spinner label.
     */
    public ArrayList<Integer> years;

    /**
     * These are static, so the colours read in onViewCreated are shared by every instance of this
     * fragment.
     */
    public static int valueTextColor, axisTextColor, barColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_chart_year, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // lifecycle callback; only marks the call as handled
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        axisTextColor = ContextCompat.getColor(requireContext(), R.color.chart_axis_x);
        valueTextColor = ContextCompat.getColor(requireContext(), R.color.chart_value_text);
        barColor = ContextCompat.getColor(requireContext(), R.color.chart_bar);

        useKoreanLabels = HfApp.isKorean();

        years = new ArrayList<>();

        ArrayList<String> yearList = new ArrayList<>();
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Runs from the current year down to the fixed lower bound inclusive, newest first, adding
        // one entry to both lists for each year; if the current year were below the bound, both
        // lists would stay empty.
        for(int i = thisYear; i>=2020; i--) {
            years.add(Integer.valueOf(i));
            yearList.add(useKoreanLabels ? i +"년" : Integer.toString(i));
        }
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, yearList);

        Spinner yearSpinner = view.findViewById(R.id.spinner_year);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemSelectedListener(new ChartYearSelectListener(this));

        monthlyChart = view.findViewById(R.id.chart_monthly);
        resetMonthEntries();

        XAxis xAxis = monthlyChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(axisTextColor);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(12);
        xAxis.setValueFormatter(new MonthAxisFormatter());

        YAxis axisLeft = monthlyChart.getAxisLeft();
        YAxis axisRight = monthlyChart.getAxisRight();

        axisLeft.setAxisMinimum(0f);
        // The value range is fixed at 0 to 10 and the axis is hidden, so the scale is not fitted
        // to the data.
        axisLeft.setAxisMaximum(10f);
        axisLeft.setEnabled(false);
        axisRight.setEnabled(false);

        BarDataSet barDataSet = new BarDataSet(monthEntries, "calls");
        barDataSet.setColor(barColor);
        barDataSet.setValueTextColor(valueTextColor);
        barDataSet.setValueFormatter(new BarValueFormatter());
        BarData data = new BarData(barDataSet);
        data.setValueTextSize(10f);
        data.setValueTextColor(valueTextColor);

        monthlyChart.setDescription(null);
        monthlyChart.setNoDataText(getString(R.string.chart_no_data));
        monthlyChart.setData(data);
        monthlyChart.getLegend().setEnabled(false);
        monthlyChart.setDrawBorders(false);
        monthlyChart.setDrawValueAboveBar(true);
        monthlyChart.setDrawBarShadow(false);
        monthlyChart.setScaleEnabled(false);

        monthlyChart.animateY(2000, Easing.EaseOutBack);
        monthlyChart.invalidate();
    }

    /**
     * Refills monthEntries with twelve zero bars at x positions -1 through -12. The negative
     * positions set the order of the months along the axis, and MonthAxisFormatter turns -3 back
     * into label 3.
     */
    public void resetMonthEntries() {
        monthEntries.clear();
        for (int i=1; i<=12; i++) {
            monthEntries.add(new BarEntry(-i, 0));
        }
    }

    public final class MonthAxisFormatter extends ValueFormatter {
        @Override public String getFormattedValue(float value) {
            // Math.abs undoes the negative x used for each month, so -12 is labelled 12, with the
            // month suffix when Korean labels are on.
            if(useKoreanLabels) return (int) Math.abs(value) +"월";
            else return ((int) Math.abs(value) +"");
        }
    }

    public final class BarValueFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            // A zero bar gets no label, and any other value is truncated to an int, so 3.7 shows
            // as 3.
            if(value == 0f) return "";
            else return String.valueOf((int) value);
        }
    }

}
