/*
 * Hosts a bottom tab bar with three image tabs and swaps one of three child fragments into a
 * container. The current tab number is kept in currentTab, so the selection is restored whenever
 * the view is recreated. Tab clicks go to listener objects bound to this fragment, and selectTab
 * both marks the tab images and calls showFragment. On back press, the home tab hides its help
 * banner first, then needs a second press within three seconds to exit, while any other tab
 * returns to home. Each resume reloads bell data when a stored flag allows it and requests the
 * user's info.
 */
package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.garterex.b2c.R;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;
import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;
import app.ui.listener.BellListCallback;
import app.ui.listener.MainUserInfoCallback;
import app.ui.listener.SettingsFragment;
import app.ui.listener.SubHomeFragment;
import app.ui.listener.SubMyFragment;

import app.ble.ApiViewModel;
import app.ble.ErrorForwarder;
import app.ble.ProfileResponseHandler;

import network.ApiFactory;

import util.PrefStore;

public class MainFragment extends BaseFragment {

    public static final int NO_TAB = 0;

    public FragmentManager fragmentManager;

    public ImageView homeTab;
    public ImageView myTab;
    public ImageView settingTab;

    /**
     * Set by the first back press on the home tab and cleared by a delayed task 3000 ms later;
     * while it is true, the next back press exits.
     */
    public boolean exitPending = false;
    /**
     * Tab number read by selectTab: 1 is my, 2 is home and 3 is setting. It starts at 2, so the
     * first view shows home, and because fields outlive the view, a recreated view shows the last
     * tab again.
     */
    public int currentTab = 2;
    public Fragment currentFragment;
    public SubHomeFragment homeFragment;
    public SubMyFragment myFragment;
    public SettingsFragment settingFragment;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The callback is enabled from the start, so it takes every back press while this fragment
        // is attached. The order of checks matters: the banner is handled first, then the exit
        // gate.
        addBackCallback(new OnBackPressedCallback(true) {
            @Override
            public final void handleOnBackPressed() {
                if (currentFragment instanceof SubHomeFragment) {
                    boolean bannerDisplayed = homeFragment.helpContainer.getVisibility() == View.VISIBLE;
                    if (bannerDisplayed) {
                        homeFragment.hideHelpBanner();
                        return;
                    }
                    if (exitPending) { // 3초 이내 두번 연속으로 뒤로가기를 입력한 경우 종료
                        exitApp();
                    } else {
                        showToast(R.string.back_button_exit);
                        exitPending = true;
                        // 3초 이내 앱이 종료되지 않았을 경우 exitPending 회복
                        new Handler().postDelayed(() -> exitPending = false, 3000);
                    }
                } else {
                    // From the my or setting tab, back returns to home instead of leaving.
                    selectTab(2);
                }
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        myTab = v.findViewById(R.id.iv_gnb_my);
        homeTab = v.findViewById(R.id.iv_gnb_home);
        settingTab = v.findViewById(R.id.iv_gnb_setting);

        myTab.setOnClickListener(new ClickDispatcher(this, 11));
        homeTab.setOnClickListener(new ActionClickListener(this, 13));
        settingTab.setOnClickListener(new ClickHandler(this, 16));

        // The child fragments and the manager are created only once per fragment instance, so
        // returning to this view reuses the same tab fragments rather than building new ones.
        if (myFragment == null) myFragment = new SubMyFragment();
        if (homeFragment == null) homeFragment = new SubHomeFragment();
        if (settingFragment == null) settingFragment = new SettingsFragment();
        if (fragmentManager == null) fragmentManager = getChildFragmentManager();

        // 화면 복구
        selectTab(currentTab);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The flag defaults to true when it was never stored, so bell data is loaded unless the
        // flag was explicitly saved as false.
        boolean needCheckBellCount = PrefStore.getBoolean("PREF_IS_CHECK_BELL_COUNT", true);
        if (needCheckBellCount) {
            viewModel.loadBellList(new BellListCallback(this));
        }
        viewModel.refreshIat();
        ApiViewModel model = viewModel;
        MainUserInfoCallback callback = new MainUserInfoCallback(this);
        // The user info response goes to a ProfileResponseHandler that wraps the callback for this
        // fragment, and failures go to an ErrorForwarder; both are built on the same view model.
        model.requestApi(
                ApiFactory.createCaptainApi().getUserInfo(),
                new ProfileResponseHandler(model, callback, 0),
                new ErrorForwarder(model, 0)
        );
    }

    /**
     * A value other than 1, 2 or 3 still overwrites currentTab but changes no tab state and shows
     * no fragment.
     */
    public final void selectTab(int tab) {
        currentTab = tab;

        // 1: my, 2: home, 3: setting
        switch (tab) {
            case 1:
                myTab.setSelected(true);
                homeTab.setSelected(false);
                settingTab.setSelected(false);
                showFragment(myFragment);
                break;
            case 2:
                myTab.setSelected(false);
                homeTab.setSelected(true);
                settingTab.setSelected(false);
                showFragment(homeFragment);
                break;
            case 3:
                myTab.setSelected(false);
                homeTab.setSelected(false);
                settingTab.setSelected(true);
                showFragment(settingFragment);
                break;
        }
    }

    public final void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A null fragment, or one already added, is skipped. Nothing is committed and
        // currentFragment keeps its earlier value.
        if (fragment != null && !fragment.isAdded()) {
            transaction.replace(R.id.vg_container, fragment);
            transaction.commit();
            currentFragment = fragment;
        }
    }

}
