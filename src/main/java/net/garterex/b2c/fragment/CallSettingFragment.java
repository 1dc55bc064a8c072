/*
 * Call setting form with two switches and two numeric inputs. onViewCreated binds the views and
 * their listeners, then onActivityCreated observes user info through the view model with a
 * CompositeCallback on this fragment, so all views are assigned before the first update arrives.
 * onDestroyView hides the keyboard from the kept root view.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import listeners.CompositeCallback;

import app.bell.ActionClickListener;

import app.ui.listener.BaseFragment;
import app.ui.listener.CheckChangeListener;
import app.ui.listener.CheckChangeListener2;

public class CallSettingFragment extends BaseFragment {
    public SwitchCompat retainSwitch;
    public SwitchCompat expireSwitch;

    public ExEditText retainInput;
    public ExEditText expireInput;

    /**
     * 1440 as minutes is 24 × 60, one full day.
     */
    public int defaultExpireMinutes = 1440;

    public View layoutRoot;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // The root is kept so onDestroyView can hide the keyboard from it.
        return layoutRoot = inflater.inflate(R.layout.fragment_call_setting, container, false);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observation is tied to the view lifecycle, so updates stop when the view is destroyed
        // and start again for a new view.
        viewModel.observeUserInfo(getViewLifecycleOwner(), new CompositeCallback(this, 5));
    }

    @Override
    public final void onDestroyView() {
        // Runs before super.onDestroyView, while the root view is still in place to hide the
        // keyboard from.
        hideKeyboard(layoutRoot);
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.bt_next).setOnClickListener(new ActionClickListener(this, 5));

        retainSwitch = view.findViewById(R.id.sw_call_retain);
        // The two switches get different listener classes, each given this fragment and 0, so each
        // switch keeps its own handling.
        retainSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, 0));

        expireSwitch = view.findViewById(R.id.sw_call_expire);
        expireSwitch.setOnCheckedChangeListener(new CheckChangeListener2(this, 0));

        retainInput = view.findViewById(R.id.et_call_retain);
        retainInput.setTextInputLayout(view.findViewById(R.id.til_call_retain));

        expireInput = view.findViewById(R.id.et_call_expire);
        expireInput.setTextInputLayout(view.findViewById(R.id.til_call_expire));
    }
}
