/*
 * Draws a horizontal bar chart of daily counts for one month, with a spinner listing the current
 * month and the eleven before it. onViewCreated loads the colors, builds the month list and
 * labels, wires the spinner and draws an all-zero chart for the current month. showDailyChart
 * rebuilds the data with one bar per calendar day, using negated day numbers as x values that the
 * two formatters turn back into day labels.
 */
package app.ui.listener;

import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;
import net.garterex.b2c.network.response.ReportDaily;

public class MonthChartFragment extends BaseFragment {
    /**
     * Static, so shared by every instance; showDailyChart reads them, so it must run after
     * onViewCreated has loaded the colors.
     */
    public static int axisTextColor;
    public static int valueTextColor;
    public static int barColor;

    /**
     * Index 0 is the current month and index i is i months earlier, in the same order as the
     * spinner labels.
     */
    public ArrayList<Calendar> months;
    public HorizontalBarChart chart;
    /**
     * Raw list of BarEntry objects, one per day; entry k holds day k + 1.
     */
    public ArrayList entries = new ArrayList<>();
    public boolean koreanLocale = HfApp.isKorean();

    public final class CountValueFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            // Days with no count get no value label instead of a 0.
            if(value == 0.0F) {
                return "";
            }
            // Truncates, so a count of 7.0 prints as 7 and 7.9 would also print 7.
            return String.valueOf((int) value);
        }
    }

    public final class DayValueFormatter extends ValueFormatter {
        @Override
        public String getFormattedValue(float value) {
            if (koreanLocale) {
                // Math.abs undoes the negated x values, so the entry at -15 is labelled 15, with a
                // fixed suffix added in the Korean locale.
                return ((int)Math.abs(value)) + "\uc77c";
            } else {
                return ((int)Math.abs(value)) + "";
            }
        }
    }

    public final void showDailyChart(int year, int month, ArrayList<ReportDaily> dailyList) {
        chart.clear();

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so the 1-based month parameter is shifted; setting day 1
        // lets getActualMaximum return that month's length, such as 28 or 29 for February.
        calendar.set(year, month - 1, 1);
        final int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        entries = new ArrayList<>();
        for (int i = 1; i <= maxDay; i++) {
            // Every day starts at zero so days without data still get a slot; x is the negated day
            // number, so day 1 has the largest x value.
            entries.add(new BarEntry(-i, 0F));
        }
        // Floor for the axis maximum: counts of 3 and 7 leave it at 10, while a count of 25 raises
        // it to 25.
        float maxY = 10F;
        if (dailyList != null && !dailyList.isEmpty()) {
            for (ReportDaily item : dailyList) {
                final String day = item.getDay();
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                Calendar c = null;
                try {
                    Date d = sdf.parse(day);
                    c = Calendar.getInstance();
                    c.setTime(d);
                } catch (ParseException e) {
                    e.getMessage();
                }
                // Only the day of month picks the slot: a day string ending in 15 updates
                // entries[14], the entry created at x = -15.
                int index = c.get(Calendar.DAY_OF_MONTH);
                BarEntry entry = (BarEntry) entries.get(index - 1);
                final float count = item.getCount();
                entry.setY(count);
                if (maxY < count) {
                    maxY = count;
                }
            }
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setTextColor(axisTextColor);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(entries.size());
        xAxis.setValueFormatter(new DayValueFormatter());

        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        leftAxis.setAxisMinimum(0F);
        // Fixes the value axis to run from 0 to maxY instead of letting the chart compute it from
        // the data.
        leftAxis.setAxisMaximum(maxY);
        leftAxis.setEnabled(false);
        rightAxis.setEnabled(false);

        BarDataSet dataSet = new BarDataSet(entries, "calls");
        dataSet.setColor(barColor); // 바 색깔
        dataSet.setValueTextColor(valueTextColor);
        dataSet.setValueFormatter(new CountValueFormatter());

        BarData data = new BarData(dataSet);
        data.setValueTextSize(12f);
        data.setValueTextColor(valueTextColor);

        chart.setDescription(null);
        chart.setNoDataText(getString(R.string.chart_no_data));

        chart.setData(data);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        chart.setDrawBorders(false);

        chart.setDrawValueAboveBar(true);
        chart.setDrawBarShadow(false);
        chart.setScaleEnabled(false);
        // 100 pixels of margin on the left and right sides and none at the top or bottom.
        chart.setViewPortOffsets(100f, 0, 100f, 0);
        chart.animateY(2000, Easing.EaseOutBack);
        chart.invalidate();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chart_month, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        axisTextColor = ContextCompat.getColor(requireContext(), R.color.chart_axis_x);
        valueTextColor = ContextCompat.getColor(requireContext(), R.color.chart_value_text);
        barColor = ContextCompat.getColor(requireContext(), R.color.chart_bar);

        koreanLocale = HfApp.isKorean();
        months = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -i);
            months.add(c);
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string
                    .chart_month_list_format));
            final String text = sdf.format(c.getTime());
            labels.add(text);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout
                .simple_spinner_dropdown_item, labels);
        Spinner spinner = view.findViewById(R.id.spinner_month);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new ChartMonthSelectListener(this));

        // Must be assigned before showDailyChart, which uses chart at once.
        chart = view.findViewById(R.id.chart_daily);
        Calendar calendar = Calendar.getInstance();
        // Passing null draws the current month with every day at zero.
        showDailyChart(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, null);
    }
}
