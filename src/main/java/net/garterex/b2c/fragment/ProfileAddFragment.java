package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import adapter.ClickDispatcher;

import app.ui.listener.BaseFragment;

/**
 * Single-field form for a new profile name. The next button is dispatched with code 12.
 */
public class ProfileAddFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public ExEditText profileInput;

    @Override
    public final View F(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_add, container, false);
    }

    @Override
    public final void S(View view, Bundle savedInstanceState) {
        super.S(view, savedInstanceState);

        view.findViewById(R.id.bt_next).setOnClickListener(new ClickDispatcher(this, 12));

        profileInput = view.findViewById(R.id.et_profile);
        TextInputLayout tilView = view.findViewById(R.id.til_profile);
        profileInput.setTextInputLayout(tilView);
    }

    @Override
    public final void B() {
        I = true;
    }

    @Override
    public final void G() {
        // Depends on profileInput, which is assigned in S. S must have run before this.
        hideKeyboard(profileInput);
        I = true;
    }
}
