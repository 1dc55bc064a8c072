/*
 * Static help page that inflates the C500 theft help layout and adds no listeners or state of its
 * own; onViewCreated only defers to BaseFragment, so whatever that class sets up there still runs.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.garterex.b2c.R;

import app.ui.listener.BaseFragment;

public class C500HelpTheftFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_c500_theft_help, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
