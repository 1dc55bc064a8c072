package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import net.garterex.b2c.R;

import app.bell.ClickHandler;

import event.FragmentObserver;

import app.ui.listener.BaseFragment;

/**
 * Language choice screen with a radio group and a next button.
 */
public class LocaleFragment extends BaseFragment {

    public RadioGroup languageGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_locale, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        languageGroup = view.findViewById(R.id.rg_language);
        view.findViewById(R.id.bt_next).setOnClickListener(new ClickHandler(this, 15));
    }

    @Override
    public void B() {
        I = true;

        // The locale observer is added in B, tagged 6, so it is attached each time B runs.
        viewModel.observeLocale(y(), new FragmentObserver(this, 6));
    }
}
