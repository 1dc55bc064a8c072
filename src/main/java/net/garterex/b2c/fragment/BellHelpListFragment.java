/*
 * Static help menu that inflates the bell help list layout and gives its C500 entry a click
 * listener; nothing is loaded and no state is kept.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.garterex.b2c.R;

import app.bell.ActionClickListener;

import app.ui.listener.BaseFragment;

public class BellHelpListFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bell_help_list, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ActionClickListener keeps this fragment together with the value 1; other screens in
        // this package pass their own values, 2 through 6, to the same class.
        view.findViewById(R.id.lbt_bell_help_c500)
            .setOnClickListener(new ActionClickListener(this, 1));
    }
}
