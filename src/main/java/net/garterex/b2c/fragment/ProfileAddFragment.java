/*
 * Shows the form for adding a profile: one name field linked to its TextInputLayout, and a next
 * button handled by a ClickDispatcher bound to this fragment with kind 12. The keyboard is hidden
 * for the name field when the fragment is destroyed.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import app.bell.ClickDispatcher;

import app.ui.listener.BaseFragment;

public class ProfileAddFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public ExEditText nameInput;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profile_add, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.bt_next).setOnClickListener(new ClickDispatcher(this, 12));

        // nameInput is public and set only here, so the next button's handler and onDestroy see it
        // only after the view is created.
        nameInput = view.findViewById(R.id.et_profile);
        TextInputLayout tilView = view.findViewById(R.id.til_profile);
        nameInput.setTextInputLayout(tilView);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        // Depends on nameInput, which is assigned in onViewCreated. That must have run before this.
        hideKeyboard(nameInput);
        super.onDestroy();
    }
}
