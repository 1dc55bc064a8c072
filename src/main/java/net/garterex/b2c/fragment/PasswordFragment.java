/*
 * Lays out the password change form: a current password field, a new password field and a
 * confirmation field, each tied to its TextInputLayout, plus an update button whose click goes to
 * a ClickHandler bound to this fragment with kind 17. The fields are public and are assigned only
 * in onViewCreated, so any code that reads them must run after the view exists.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputLayout;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;

public class PasswordFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public ExEditText currentPasswordInput;
    public ExEditText newPasswordInput;
    public ExEditText confirmPasswordInput;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener is registered before the fields are assigned, but a click can only arrive
        // after onViewCreated returns, and by then all three fields are set.
        view.findViewById(R.id.bt_update).setOnClickListener(new ClickHandler(this, 17));

        // 0. Current Password
        currentPasswordInput = view.findViewById(R.id.et_password_current);
        TextInputLayout currentTilView = view.findViewById(R.id.til_password_current);
        // Linking the edit text to its layout lets the ExEditText reach its wrapping layout; the
        // same pairing repeats for each field below.
        currentPasswordInput.setTextInputLayout(currentTilView);

        // 1. New Password
        newPasswordInput = view.findViewById(R.id.et_password_0);
        TextInputLayout newTilView = view.findViewById(R.id.til_password_0);
        newPasswordInput.setTextInputLayout(newTilView);

        // 2. Confirm Password
        confirmPasswordInput = view.findViewById(R.id.et_password_1);
        TextInputLayout confirmTilView = view.findViewById(R.id.til_password_1);
        confirmPasswordInput.setTextInputLayout(confirmTilView);

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
