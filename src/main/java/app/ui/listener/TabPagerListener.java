package app.ui.listener;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Moves the ViewPager when a tab is picked. Only onTabSelected acts, passing the tab position to
 * setCurrentItem. onTabUnselected and onTabReselected do nothing.
 */
public final class TabPagerListener implements TabLayout.OnTabSelectedListener {

    public final ViewPager pager;

    public TabPagerListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        this.pager.setCurrentItem(tab.getPosition());
    }

}
