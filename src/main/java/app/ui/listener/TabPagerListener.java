package app.ui.listener;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Moves the ViewPager when a tab is picked. Only c() acts, passing tab.d to setCurrentItem. a()
 * and b() do nothing.
 */
public final class TabPagerListener implements TabLayout.d {

    public final ViewPager pager;

    public TabPagerListener(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void b() {

    }

    @Override
    public final void c(TabLayout.g_2 tab) {
        this.pager.setCurrentItem(tab.d);
    }

}
