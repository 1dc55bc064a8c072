/*
 * Builds the settings screen: it inflates the layout, binds its menus and wires each one to a
 * shared click listener class. A mode number tells that listener which entry was clicked. The info
 * text starts hidden behind an expand icon, the theme menu shows the stored theme's name, and the
 * three top shortcuts play a scale-up animation. After the views are bound, onActivityCreated
 * starts observing user info, and its updates go to MultiActionListener mode 6.
 */
package app.ui.listener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExSettingMenu;
import app.session.PrefManager;

/**
 * 하위 설정 화면을 나타내는 Fragment 입니다.
 */
public class SettingsFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;

    public ExSettingMenu languageMenu;
    public ExSettingMenu themeMenu;

    /**
     * Kept in a field for ScrollToBottomRunnable, which scrolls it to the end.
     */
    public ScrollView scrollView;

    public TextView infoText;
    public ImageView infoIcon;

    public ViewGroup scannerLayout;
    public ViewGroup bellLayout;
    public ViewGroup chartLayout;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.scrollView = view.findViewById(R.id.scroll_sub_setting);
        this.infoText = view.findViewById(R.id.tv_hellofactory_info);
        this.infoIcon = view.findViewById(R.id.iv_hellofactory_info);
        // The info section starts collapsed, with its text gone and the expand icon shown. Clicks
        // on its menu go to MainExpandClickListener mode 1.
        this.infoIcon.setImageResource(R.drawable.ic_expand_more);
        this.infoText.setVisibility(View.GONE);
        this.scannerLayout = view.findViewById(R.id.lbt_setting_scanner);
        // Three listener classes are shared across these entries, and the second argument picks
        // which entry's action runs. For example MainExpandClickListener takes 0 here, 1 for the
        // info menu and 2 for language.
        this.scannerLayout.setOnClickListener(new MainExpandClickListener(this, 0));
        this.bellLayout = view.findViewById(R.id.lbt_setting_bell);
        this.bellLayout.setOnClickListener(new MainMenuClickListener(this, 0));
        this.chartLayout = view.findViewById(R.id.lbt_setting_chart);
        this.chartLayout.setOnClickListener(new MainNavClickListener(this, 0));

        view.findViewById(R.id.menu_hellofactory_info).setOnClickListener(new MainExpandClickListener(this, 1));

        view.findViewById(R.id.menu_opensource).setOnClickListener(new MainMenuClickListener(this, 1));

        ExSettingMenu pushMenu = view.findViewById(R.id.menu_push);
        pushMenu.setOnClickListener(new MainNavClickListener(this, 1));

        this.languageMenu = view.findViewById(R.id.menu_language);
        this.languageMenu.setOnClickListener(new MainExpandClickListener(this, 2));
        // Timezone navigates directly and passes no arguments.
        view.findViewById(R.id.menu_timezone).setOnClickListener(v -> navigateTo(R.id.timeZoneFragment, null));

        ExSettingMenu callTimeMenu = view.findViewById(R.id.menu_call_time);
        callTimeMenu.setOnClickListener(new MainMenuClickListener(this, 2));

        this.themeMenu = view.findViewById(R.id.menu_theme);
        this.themeMenu.setOnClickListener(new MainNavClickListener(this, 2));
        // Shows the stored theme's name, which is the same preference that RadioCheckedListener's
        // theme mode writes.
        String themeString = getString(PrefManager.getTheme().getNameStringId());
        this.themeMenu.setValue(themeString);

        Animation scaleAnim;
        // Each shortcut loads its own Animation instance, so the three views never share one
        // animation object.
        if (this.scannerLayout != null) {
            scaleAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.scale_up);
            this.scannerLayout.setAnimation(scaleAnim);
            // The view plays the scale-up once it is first drawn.
            this.scannerLayout.animate();
        }

        if (this.bellLayout != null) {
            scaleAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.scale_up);
            this.bellLayout.setAnimation(scaleAnim);
            this.bellLayout.animate();
        }

        if (this.chartLayout != null) {
            scaleAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.scale_up);
            this.chartLayout.setAnimation(scaleAnim);
            this.chartLayout.animate();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_sub_setting, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // The observer stops when the view lifecycle owner is destroyed, so a recreated view
        // registers a fresh one.
        super.onActivityCreated(savedInstanceState);
        // Observation starts once per view, after onViewCreated has bound the views above.
        this.viewModel.observeUserInfo(this.getViewLifecycleOwner(), new MultiActionListener(this, 6));
    }
}
