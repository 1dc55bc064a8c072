/*
 * Language choice screen. onViewCreated keeps the radio group in a public field and gives the next
 * button a ClickHandler holding this fragment with tag 15. onActivityCreated subscribes to the
 * view model's user info with a CompositeCallback.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import net.garterex.b2c.R;

import app.bell.ClickHandler;

import listeners.CompositeCallback;

import app.ui.listener.BaseFragment;

public class LocaleFragment extends BaseFragment {

    public RadioGroup languageGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_locale, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Public so code given this fragment can read the checked option once the view is built.
        languageGroup = view.findViewById(R.id.rg_language);
        view.findViewById(R.id.bt_next).setOnClickListener(new ClickHandler(this, 15));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The locale observer is added here, tagged 6, so it is attached each time this runs.
        viewModel.observeUserInfo(getViewLifecycleOwner(), new CompositeCallback(this, 6));
    }
}
