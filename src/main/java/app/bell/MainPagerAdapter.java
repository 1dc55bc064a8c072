package app.bell;

import androidx.fragment.app.d0_2;
import androidx.fragment.app.w;

import app.ui.listener.MonthChartFragment;
import app.ui.listener.YearChartFragment;

/**
 * Holds the year and month chart pages. Both stay null until assigned.
 */
public final class MainPagerAdapter extends d0_2 {

        public YearChartFragment firstPage;
        public MonthChartFragment secondPage;

        public MainPagerAdapter(w fragmentManager) {

            super(fragmentManager);
        }
    }
