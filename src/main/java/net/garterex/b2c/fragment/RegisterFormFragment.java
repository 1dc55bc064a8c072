/*
 * Runs the account registration form of store name, email, email verification code, password and
 * password confirmation, each linked to its TextInputLayout. Once the activity is created, it
 * checks that a QR code was scanned and shows a dialog if not. The email button either requests a
 * verification code for a well-formed address or, when emailVerified is set, resets the
 * verification so the email can be changed. submitRegistration sends the email and code for
 * verification when both are filled, and the responses go to callbacks bound to this fragment.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import util.FormatUtil;

import com.google.android.material.textfield.TextInputLayout;

import net.garterex.b2c.R;
import net.garterex.b2c.widget.ExEditText;
import net.garterex.b2c.widget.StepView;

import listeners.ClickDispatcher;

import app.bell.ActionClickListener;
import app.bell.ClickHandler;

import app.ui.listener.BaseFragment;
import app.ui.listener.RegisterEditorActionListener;
import app.ui.listener.RegisterEmailCallback;
import app.ui.listener.RegisterFormEditorActionListener;
import app.ui.listener.RegisterVerifyCodeCallback;

import app.ble.BaseResponseHandler;
import app.ble.ResponseErrorHandler;
import app.ble.TokenRegisterHandler;

import network.ApiFactory;

public class RegisterFormFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public ExEditText nameInput;
    public ExEditText emailInput;
    public ExEditText codeInput;
    public ExEditText passwordInput;
    public ExEditText passwordConfirmInput;

    public ViewGroup emailVerifyLayout;
    public Button emailRequestButton;
    public String requestedEmail = "";
    public boolean emailVerified = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_form, container, false);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Marks the step indicator at the CAPTAIN step before the form is wired up.
        updateStep(StepView.Step.CAPTAIN, true);

        nameInput = v.findViewById(R.id.et_store_name);
        TextInputLayout storeNameTilView = v.findViewById(R.id.til_store_name);
        nameInput.setTextInputLayout(storeNameTilView);

        emailInput = v.findViewById(R.id.et_email);
        TextInputLayout emailTilView = v.findViewById(R.id.til_email);
        emailInput.setTextInputLayout(emailTilView);
        emailInput.setOnEditorActionListener(new RegisterEditorActionListener(this));

        codeInput = v.findViewById(R.id.et_email_verify);
        TextInputLayout emailVerifyTilView = v.findViewById(R.id.til_email_verify);
        codeInput.setTextInputLayout(emailVerifyTilView);
        codeInput.setOnEditorActionListener(new RegisterFormEditorActionListener(this));

        passwordInput = v.findViewById(R.id.et_password_0);
        TextInputLayout password0TilView = v.findViewById(R.id.til_password_0);
        passwordInput.setTextInputLayout(password0TilView);

        passwordConfirmInput = v.findViewById(R.id.et_password_1);
        TextInputLayout password1TilView = v.findViewById(R.id.til_password_1);
        passwordConfirmInput.setTextInputLayout(password1TilView);

        emailVerifyLayout = v.findViewById(R.id.vg_email_verify);
        emailRequestButton = v.findViewById(R.id.bt_email_request);
        emailRequestButton.setOnClickListener(new ActionClickListener(this, 16));
        v.findViewById(R.id.bt_email_verify).setOnClickListener(new ClickHandler(this, 20));

        // Written with the full package name because the simple name ClickDispatcher is imported
        // from the listeners package, which checkQrScanned uses for its dialog.
        v.findViewById(R.id.bt_next).setOnClickListener(new app.bell.ClickDispatcher(this, 14));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The boolean result is not used here; a missing scan is handled only by the dialog.
        checkQrScanned();
    }

    /**
     * qr 코드 스캔 필요 여부
     *
     * @return qr 스캔 스킵 여부
     */
    public final boolean checkQrScanned() {
        // Fails when there is no scanned code or when storeNo is below 0. For example, a non-empty
        // code with storeNo 0 passes and shows no dialog.
        if (TextUtils.isEmpty(viewModel.scannedCode) || viewModel.storeNo < 0) {
            showMessageDialog(getString(R.string.dlg_scanner_qr_required), new ClickDispatcher(this, 5));
            return false;
        }
        return true;
    }

    /**
     * Within this class emailVerified is only ever cleared, so the reset branch runs only once
     * code outside the class has set the flag.
     */
    public final void toggleEmailVerification() {
        if (emailVerified) {
            emailVerified = false;
            emailRequestButton.setText(R.string.bt_verify_email);
            emailVerifyLayout.setVisibility(View.GONE);
            // Both fields become editable again with clear-text end icons, so a new address and
            // code can be entered.
            codeInput.setText("");
            emailInput.setEnabled(true);
            codeInput.setEnabled(true);
            emailInput.getTextInputLayout().setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
            codeInput.getTextInputLayout().setEndIconMode(TextInputLayout.END_ICON_CLEAR_TEXT);
        } else {
            String email = emailInput.getText().toString();

            // An address that fails isEmailFormat gets an error on the email field, and no request
            // is sent; the empty check below also has to pass before a request goes out.
            if (FormatUtil.isEmailFormat(email)) {
                if (!TextUtils.isEmpty(email)) {
                    // The callback keeps the address that was sent, so later edits to the field do
                    // not change which email it refers to.
                    RegisterEmailCallback callback = new RegisterEmailCallback(this, email);
                    viewModel.requestApi(
                            ApiFactory.createGuestApi().requestEmailAuth(email),
                            new BaseResponseHandler(callback, 0),
                            new TokenRegisterHandler(viewModel, 7)
                    );
                }
            } else {
                emailInput.setError(getString(R.string.error_email_format));
            }
        }
    }

    public final void submitRegistration() {
        String email = emailInput.getText().toString();
        String code = codeInput.getText().toString();

        // If either field is empty, nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(code)) {
            RegisterVerifyCodeCallback callback = new RegisterVerifyCodeCallback(this);
            viewModel.requestApi(
                    ApiFactory.createGuestApi().verifyEmail(email, code),
                    new BaseResponseHandler(callback, 1),
                    new ResponseErrorHandler(viewModel, 7)
            );
        }

    }
}
