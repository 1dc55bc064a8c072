/*
 * Exercises the report screen with the device time zone forced to the store's zone, so the app and
 * the test agree where each day begins. Setup logs in, registers two bells, and presses them at
 * fixed offsets from now: 12 today, 2 a day earlier and 3 forty days earlier. It then opens the
 * chart screen from the settings tab and forces a layout. Tests read the bar entries of the
 * HorizontalBarChart views, whose x values are negative day or month numbers, and compare them
 * with counts recomputed from the same timestamps. stop restores the device zone after stopping
 * the server.
 */
package net.garterex.b2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.garterex.b2c.AppRun.click;
import static net.garterex.b2c.AppRun.dest;
import static net.garterex.b2c.AppRun.view;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.TimeZone;

import net.garterex.b2c.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import util.PrefStore;

import stubs.server.ApiServer;

/** J26: the report screen from the settings tab; calls made by bell presses on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ReportJobsTest {

    private static final ZoneId STORE_ZONE = ZoneId.of("Asia/Seoul");
    /**
     * One day in milliseconds; written as a long so 40 * DAY does not overflow int.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    private ApiServer server;
    private MainActivity activity;
    private TimeZone deviceZone;
    /**
     * Fixed when the test instance is made and used for every expected day and month.
     */
    private final LocalDate today = LocalDate.now(STORE_ZONE);

    /** 12 calls today, 2 yesterday and 3 forty days ago; the device in the store's zone; the chart screen opened from the settings tab. */
    @Before
    public void openCharts() throws Exception {
        deviceZone = TimeZone.getDefault();
        // The device default zone is saved just above and restored in stop.
        TimeZone.setDefault(TimeZone.getTimeZone(STORE_ZONE));
        server = AppRun.startServer();
        String token = AppRun.logIn(server);
        AppRun.api(server, "POST", "b2c/v2/bell", "serial=HB00000001&table=1&cmd=100", token);
        AppRun.api(server, "POST", "b2c/v2/bell", "serial=HB00000002&table=2&cmd=101", token);
        long now = System.currentTimeMillis();
        // Twelve presses alternate, so each bell gets six.
        for (int i = 0; i < 12; i++) server.pressBell(i % 2 == 0 ? "HB00000001" : "HB00000002", now);
        for (int i = 0; i < 2; i++) server.pressBell("HB00000001", now - DAY);
        for (int i = 0; i < 3; i++) server.pressBell("HB00000002", now - 40 * DAY);

        activity = AppRun.launch();
        click(activity, R.id.iv_gnb_setting);
        click(activity, R.id.lbt_setting_chart);
        assertEquals(R.id.chartFragment, dest(activity));
        // The charts only draw their data once the view tree has a size.
        layout();
    }

    @After
    public void stop() {
        server.stop();
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void j26CountsMonthAndYearCharts() throws Exception {
        HorizontalBarChart daily = view(activity, R.id.chart_daily);
        // Bars are keyed at x = -day, so today's bar sits at -getDayOfMonth(); the wait ends when
        // it reads 12.
        assertTrue(AppRun.waitFor(() -> bar(daily, -today.getDayOfMonth()) == 12f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)); // the count and bar animations
        assertEquals("12", ((TextView) view(activity, R.id.tv_call_today)).getText().toString());
        assertEquals("2", ((TextView) view(activity, R.id.tv_call_yesterday)).getText().toString());
        assertEquals(today.lengthOfMonth(), entries(daily).size());
        // Today's 12 calls exceed the 10-call floor, so the axis top is 12.
        assertEquals(12f, daily.getAxisLeft().getAxisMaximum(), 0f);
        File png = AppRun.screenshot(activity, "report-month");
        System.out.println("Report screen:\n" + AppRun.screenText(activity.getWindow().getDecorView()) + "Screenshot: " + png.getAbsolutePath());

        ((TabLayout) view(activity, R.id.tab_chart)).getTabAt(1).select();
        layout();
        HorizontalBarChart monthly = view(activity, R.id.chart_monthly);
        assertTrue(AppRun.waitFor(() -> bar(monthly, -today.getMonthValue()) > 0f));
        // Indexed 1 to 12 by month; calls falling in an earlier year are skipped. For example, on
        // January 20 the yesterday calls add 2 to January, while the calls 40 days back land on
        // December 11 of the prior year and are left out.
        int[] perMonth = new int[13];
        long now = System.currentTimeMillis();
        for (long[] calls : new long[][] {{now, 12}, {now - DAY, 2}, {now - 40 * DAY, 3}}) {
            LocalDate day = Instant.ofEpochMilli(calls[0]).atZone(STORE_ZONE).toLocalDate();
            if (day.getYear() == today.getYear()) perMonth[day.getMonthValue()] += (int) calls[1];
        }
        for (int m = 1; m <= 12; m++) assertEquals("month " + m, perMonth[m], bar(monthly, -m), 0f);
        // The axis top is at least 10, e.g. 14 calls this month gives 14 and 4 calls gives 10.
        assertEquals(Math.max(10, perMonth[today.getMonthValue()]), monthly.getAxisLeft().getAxisMaximum(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        AppRun.screenshot(activity, "report-year");
    }

    /** A bar per day of the chosen month at its place, the axis at least 10, a month with no calls. */
    @Test
    public void dailyChartRules() throws Exception {
        HorizontalBarChart daily = view(activity, R.id.chart_daily);
        assertTrue(AppRun.waitFor(() -> bar(daily, -today.getDayOfMonth()) == 12f));
        LocalDate yesterday = today.minusDays(1);
        for (BarEntry entry : entries(daily)) {
            // The entry's x is negated back into a day of the month.
            int day = (int) -entry.getX();
            // Yesterday's 2 count only when it is in the same month; on the 1st they belong to the
            // previous month.
            float expected = day == today.getDayOfMonth() ? 12f : yesterday.getMonth() == today.getMonth() && day == yesterday.getDayOfMonth() ? 2f : 0f;
            assertEquals("day " + day, expected, entry.getY(), 0f);
        }

        // the month of the calls forty days ago: three calls on that day, the axis stays at 10
        LocalDate earlier = Instant.ofEpochMilli(System.currentTimeMillis() - 40 * DAY).atZone(STORE_ZONE).toLocalDate();
        // Spinner positions count months back from the current one. For example, on March 5 of a
        // non-leap year the calls from 40 days before fall on January 24, giving position 2.
        int position = (today.getYear() - earlier.getYear()) * 12 + today.getMonthValue() - earlier.getMonthValue();
        select(position);
        assertTrue(AppRun.waitFor(() -> entries(daily).size() == earlier.lengthOfMonth() && bar(daily, -earlier.getDayOfMonth()) == 3f));
        float sum = 0;
        for (BarEntry entry : entries(daily)) sum += entry.getY();
        // Forty days always lies in a different month from today and yesterday, so that month's
        // total is only the 3 older calls.
        assertEquals(3f, sum, 0f);
        assertEquals(10f, daily.getAxisLeft().getAxisMaximum(), 0f);

        // eleven months back there are no calls: every day at zero
        LocalDate empty = today.minusMonths(11);
        // Forty days is less than eleven months, so position 11 holds no calls.
        select(11);
        assertTrue(AppRun.waitFor(() -> entries(daily).size() == empty.lengthOfMonth() && entries(daily).stream().allMatch(e -> e.getY() == 0f)));
        assertEquals(10f, daily.getAxisLeft().getAxisMaximum(), 0f);
    }

    /** A login the server no longer knows: the chart screen's requests log out to the splash with the expiry notice alone. */
    @Test
    public void anUnknownLoginLogsOutWithTheExpiryNoticeAlone() throws Exception {
        int shown = ShadowDialog.getShownDialogs().size();
        // Logging the captain token out on the server makes every later request with it an unknown
        // login.
        AppRun.api(server, "POST", "b2c/v2/logout", "", PrefStore.getString("PREF_CAPTAIN_TOKEN", ""));
        activity.navController.navigate(R.id.chartFragment); // GET report/call, report/daily and report/monthly
        layout();
        AppRun.awaitDest(activity, R.id.splashFragment);
        // Each of the three chart requests fails on its own and shows its own notice, so at least
        // three new dialogs are expected.
        AppRun.await(() -> ShadowDialog.getShownDialogs().size() >= shown + 3, "a notice per request");
        // Every dialog shown since must carry the auth-failure text, so no other error notice
        // slips in.
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertEquals(activity.getString(R.string.error_auth_fail), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        }
    }

    private void select(int position) {
        Spinner spinner = view(activity, R.id.spinner_month);
        spinner.setSelection(position);
        // Layout and idle let the spinner deliver its selection and the chart reload for that
        // month.
        layout();
        AppRun.idle();
    }

    private static List<BarEntry> entries(HorizontalBarChart chart) {
        // A chart with no data yet yields an empty list, so bar() gives -1 and the waits keep
        // polling.
        return chart.getData() == null ? java.util.Collections.emptyList() : chart.getData().getDataSets().get(0).getEntries();
    }

    /** The bar at x, or -1 when there is none. */
    private static float bar(HorizontalBarChart chart, float x) {
        // An exact float match is reliable because the x values are whole negative numbers.
        for (BarEntry entry : entries(chart)) if (entry.getX() == x) return entry.getY();
        return -1f;
    }

    private void layout() {
        View root = activity.getWindow().getDecorView();
        // 1233 x 2673 px is the configured w411dp-h891dp at xxhdpi, where 411 * 3 = 1233 and 891 *
        // 3 = 2673.
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1233, 2673);
        AppRun.idle();
        // A second pass after idle sizes the views that posted work added during the first pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2673, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1233, 2673);
    }
}
