/*
 * Shows the captain account screen: store name and captain ID are read from PrefManager into
 * setting menus each time the view is created. The logout, store name and password rows get click
 * listeners built on this fragment, while the captain ID row only shows its value.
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

import app.bell.ClickHandler;
import app.bell.ClickDispatcher;
import app.bell.ActionClickListener;

import app.session.PrefManager;
import app.ui.listener.BaseFragment;

public class CaptainInfoFragment extends BaseFragment {
    public ExSettingMenu storeNameMenu;
    public ExSettingMenu captainIdMenu;
    public ExSettingMenu passwordMenu;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_captain_info, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.bt_logout)
            .setOnClickListener(new ClickHandler(this, 8));

        storeNameMenu = view.findViewById(R.id.menu_store_name);
        captainIdMenu = view.findViewById(R.id.menu_captain_id);
        passwordMenu = view.findViewById(R.id.menu_password);

        // Values are read once per view creation, so a change stored in PrefManager shows here
        // only after the view is rebuilt.
        storeNameMenu.setValue(PrefManager.getStoreName());
        captainIdMenu.setValue(PrefManager.getCaptainId());
        storeNameMenu.setOnClickListener(new ClickDispatcher(this, 5));
        passwordMenu.setOnClickListener(new ActionClickListener(this, 6));
    }
}
