/*
 * Shows call counts and a month/year chart pager for a captain. onViewCreated finds the two count
 * fields, builds the tab strip and the pager, and links them in both directions. onActivityCreated
 * asks the captain API for the call report and passes the response to a ChartReportCallback that
 * holds this fragment. animateTextCount counts a TextView up from zero over one second.
 */
package net.garterex.b2c.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import net.garterex.b2c.R;

import app.bell.MainPagerAdapter;

import app.ui.listener.BaseFragment;
import app.ui.listener.ChartReportCallback;
import app.ui.listener.TabPagerListener;
import app.ui.listener.TextAnimatorListener;

import network.ApiFactory;

import app.ble.ApiViewModel;
import app.ble.ErrorForwarder;
import app.ble.ProfileResponseHandler;

public class ChartFragment extends BaseFragment {

    /**
     * These are public so code given this fragment can reach them after onViewCreated has assigned
     * them.
     */
    public TextView yesterdayCallText;
    public TextView todayCallText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chart, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The chart request is sent from onActivityCreated, not onViewCreated, so it repeats whenever that runs. Both
        // handlers share the model and the tag 1.
        ApiViewModel model = viewModel;
        ChartReportCallback callback = new ChartReportCallback(this);
        model.requestApi(ApiFactory.createCaptainApi().getCallReport(), new ProfileResponseHandler(model, callback, 1), new ErrorForwarder(model, 1));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        yesterdayCallText = view.findViewById(R.id.tv_call_yesterday);
        todayCallText = view.findViewById(R.id.tv_call_today);

        TabLayout tabs = view.findViewById(R.id.tab_chart);
        // Month is added first, so it sits at index 0 and year at index 1; the order of the addTab
        // calls decides each tab's index.
        TabLayout.Tab month = tabs.newTab();
        month.setText(R.string.chart_tab_month);
        TabLayout.Tab year = tabs.newTab();
        year.setText(R.string.chart_tab_year);
        tabs.addTab(month);
        tabs.addTab(year);

        ViewPager pager = view.findViewById(R.id.vp_chart);
        MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager());
        pager.setAdapter(adapter);

        // Page swipes move the tab selection through this listener, and tab selections reach the
        // pager through TabPagerListener. This keeps the two in step whichever one the user moves.
        TabLayout.TabLayoutOnPageChangeListener pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabs);
        pager.addOnPageChangeListener(pageChangeListener);
        tabs.addOnTabSelectedListener(new TabPagerListener(pager));

        // Selecting month only after both tabs are added makes it the starting tab.
        month.select();

        setCloseIcon();
    }

    public static void animateTextCount(ChartFragment fragment, TextView text, int count) {
        // The animator runs from 0 up to count. With count 250, the listener gets values rising
        // from 0 to 250 over the 1000 ms set below, so the text appears to count up.
        ValueAnimator animator = ValueAnimator.ofInt(0, count);
        animator.setDuration(1000);
        animator.addUpdateListener(new TextAnimatorListener(text));
        animator.start();
    }
}
