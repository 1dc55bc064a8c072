/*
 * Shows the captain sign-in form and turns it into a login request. onViewCreated wires the login
 * button, the two find links and both inputs. Pressing Done in the password field runs
 * attemptLogin directly, while the login button's listener receives this fragment with tag 7.
 * attemptLogin checks the id as an email, then checks the password, and only when both pass does
 * it hand the pair to the view model with a callback that holds this fragment.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

import util.FormatUtil;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;
import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;
import app.ui.listener.CaptainLoginResponseCallback;

public class CaptainLoginFragment extends BaseFragment {

    public static final int defaultActionId = 0;

    public ExEditText captainIdInput;
    public ExEditText passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_captain_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button loginButton = view.findViewById(R.id.bt_login);
        loginButton.setOnClickListener(new ActionClickListener(this, 7));
        // When focus lands on the login button, the soft keyboard is closed so it does not stay
        // open over the form.
        loginButton.setOnFocusChangeListener((v, f) -> {
            if (f) {
                hideKeyboard(v);
            }
        });

        view.findViewById(R.id.tv_find_id).setOnClickListener(new ClickHandler(this, 9));
        view.findViewById(R.id.tv_find_password).setOnClickListener(new ClickDispatcher(this, 6));

        captainIdInput = view.findViewById(R.id.et_captain_id);
        captainIdInput.setTextInputLayout(view.findViewById(R.id.til_captain_id));

        passwordInput = view.findViewById(R.id.et_captain_password);
        passwordInput.setTextInputLayout(view.findViewById(R.id.til_captain_password));
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Only IME_ACTION_DONE is consumed (returns true) and starts a login. Any other action
        // returns false and is left to the default handling.
        passwordInput.setOnEditorActionListener((v, action, event) -> {
            if (action == EditorInfo.IME_ACTION_DONE) {
                attemptLogin(loginButton);
                return true;
            }
            return false;
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void attemptLogin(View view) {
        hideKeyboard(view);
        // Errors from an earlier attempt are cleared first, so any message shown belongs to this
        // attempt only.
        captainIdInput.setError(null);
        passwordInput.setError(null);

        final String captainId = captainIdInput.getText().toString();
        // The id must be in email form. For example, "captain01" fails here, gets the email error
        // and stops before the password is checked or any request is sent.
        if (!FormatUtil.isEmailFormat(captainId)) {
            captainIdInput.setError(R.string.error_email_format);
            return;
        }

        // A failed password check ends the attempt with no request. FormatUtil gets the input
        // itself, so any error it shows is left to that code.
        if (!FormatUtil.checkPassword(getContext(), passwordInput)) {
            return;
        }

        final String password = passwordInput.getText().toString();

        viewModel.loginCaptain(captainId, password, new CaptainLoginResponseCallback(this));
    }
}
