/*
 * Bell settings menu that only routes taps: four rows each get a click listener built on this
 * fragment, and two of them share BellSettingClickListener, told apart by 0 and 1. The theft help
 * row also shows the c500_only string as its value.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExSettingMenu;

import app.bell.ActionClickListener;
import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;
import app.ui.listener.BellSettingClickListener;

public class BellSettingFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bell_setting, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.menu_bell_message)
            .setOnClickListener(new BellSettingClickListener(this, 0));

        view.findViewById(R.id.menu_bell_list)
            .setOnClickListener(new ActionClickListener(this, 4));

        view.findViewById(R.id.menu_bell_help_battery)
            .setOnClickListener(new ClickHandler(this, 7));

        ExSettingMenu theftMenu = view.findViewById(R.id.menu_bell_help_theft);
        // The value is set from the string resource each time the view is created, before the
        // row's click listener is attached.
        theftMenu.setValue(getString(R.string.c500_only));
        theftMenu.setOnClickListener(new BellSettingClickListener(this, 1));
    }
}
