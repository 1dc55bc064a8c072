/*
 * Lets the user pick a display theme from a radio group. The RadioCheckedListener is attached
 * first, and then the stored theme from PrefManager is checked. BIG_NUMBER and BIG_TEXT each map
 * to their own button, and any other theme falls back to the basic button.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.garterex.b2c.R;
import net.garterex.b2c.data.HfTheme;

import app.session.PrefManager;

import app.ui.listener.BaseFragment;
import app.ui.listener.RadioCheckedListener;

public class ThemeFragment extends BaseFragment {

  public static final int DEFAULT_THEME = 0;

  public RadioGroup themeGroup;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_theme, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    themeGroup = view.findViewById(R.id.rg_theme);
    // Attached before the check() calls below, so the programmatic selection of the stored theme
    // also reaches this listener.
    themeGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, 2));

    RadioButton basicTheme = view.findViewById(R.id.rb_theme_basic);
    RadioButton bigNumberTheme = view.findViewById(R.id.rb_theme_big_number);
    RadioButton bigTextTheme = view.findViewById(R.id.rb_theme_big_text);

    HfTheme theme = PrefManager.getTheme();

    // Selection is made by button id on the group, so the group keeps exactly one button checked.
    switch (theme) {
      case BIG_NUMBER: {
        themeGroup.check(R.id.rb_theme_big_number);
        break;
      }

      case BIG_TEXT: {
        themeGroup.check(R.id.rb_theme_big_text);
        break;
      }

      // Any HfTheme other than the two big variants selects the basic button.
      default: {
        themeGroup.check(R.id.rb_theme_basic);
        break;
      }
    }
  }
}
