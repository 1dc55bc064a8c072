package app.bell;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.listener.MonthChartFragment;
import app.ui.listener.YearChartFragment;

/**
 * Holds the year and month chart pages. Both stay null until getItem first asks for them; the
 * pages follow the tab order, month (0) then year (1).
 */
public final class MainPagerAdapter extends FragmentPagerAdapter {

        public YearChartFragment firstPage;
        public MonthChartFragment secondPage;

        public MainPagerAdapter(FragmentManager fragmentManager) {

            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                if (secondPage == null) secondPage = new MonthChartFragment();
                return secondPage;
            }
            if (firstPage == null) firstPage = new YearChartFragment();
            return firstPage;
        }
    }
