/*
 * Routes a click to one action chosen by the integer kind given at construction, and target holds
 * the object that action works on, either a list row holder or a fragment. Each branch casts
 * target to the one type its kind expects, so a mismatched pair fails with ClassCastException when
 * the view is clicked, not when the listener is built. A branch either navigates, opens a dialog
 * whose buttons get their own listener objects, starts an API request through the fragment's
 * ApiViewModel with separate success and error handlers, or forwards to a fragment method.
 */
package app.bell;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavOptions;

import java.util.HashMap;
import java.util.Objects;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;
import net.garterex.b2c.data.HfLocale;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.fragment.BellQrFragment;
import net.garterex.b2c.fragment.CaptainInfoFragment;
import net.garterex.b2c.fragment.CaptainLoginFragment;
import net.garterex.b2c.fragment.ContactFragment;
import net.garterex.b2c.fragment.FindIdResultFragment;
import net.garterex.b2c.fragment.FindPasswordVerifyFragment;
import net.garterex.b2c.fragment.MainFragment;
import net.garterex.b2c.fragment.ProfileAddFragment;
import net.garterex.b2c.fragment.ProfileLoginFragment;
import net.garterex.b2c.fragment.ProfileSettingFragment;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.fragment.RegisterProfileFragment;
import net.garterex.b2c.fragment.ScannerCheckFragment;
import net.garterex.b2c.fragment.ScannerCompleteGuideFragment;
import net.garterex.b2c.fragment.ScannerFragment;
import net.garterex.b2c.fragment.ScannerListFragment;
import net.garterex.b2c.fragment.ScannerQrFragment;
import net.garterex.b2c.fragment.ScannerWizard2Fragment;
import net.garterex.b2c.fragment.SleepFragment;
import net.garterex.b2c.fragment.SplashFragment;
import net.garterex.b2c.fragment.StartWizardFragment;
import net.garterex.b2c.fragment.TermsFragment;
import net.garterex.b2c.network.response.ApiCallItem;
import net.garterex.b2c.network.response.Profile;
import net.garterex.b2c.network.response.Scanner;
import net.garterex.b2c.widget.ExEditText;

import app.session.PrefManager;
import app.ui.listener.BaseFragment;
import app.ui.listener.DialogConfirmListener;
import app.ui.listener.DialogDismissListener;
import app.ui.listener.DismissDialogListener;
import app.ui.listener.FindPasswordVerifyResultCallback;
import app.ui.listener.MultiActionListener;
import app.ui.listener.RegisterCaptainCallback;
import app.ui.listener.SaveClickListener;
import app.ui.listener.SleepVerifyEmailCallback;
import app.ui.listener.StartWizardCallback;
import app.ui.listener.SubHomeFragment;

import app.ble.ApiViewModel;
import app.ble.ErrorForwarder;
import app.ble.PasswordVerifyResponseHandler;
import app.ble.RegisterResponseHandler;
import app.ble.ResponseErrorHandler;

import network.ApiFactory;
import listeners.CompositeCallback;
import com.squareup.phrase.Phrase;
import dialog.SelectDialog;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Values 0 to 25 have their own case, and any other value,
     * including a negative one, runs the default branch.
     */
    public final int kind;
    /**
     * Must be an instance of the type that the chosen kind casts to. It is held by reference for
     * as long as this listener stays attached to a view.
     */
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Kind 0: a CallListAdapter row. The adapter's listener must be a SubHomeFragment,
                // which receives the item this holder was bound to.
                CallListAdapter.CallViewHolder holder = (CallListAdapter.CallViewHolder) target;
                CallListAdapter.OnCallActionListener listener =
                    holder.getAdapter().listener;
                ApiCallItem item = holder.item;
                ((SubHomeFragment) listener).updateCallStatus(item);
                break;
            }
            case 1: {
                // The adapter's listener must be a MultiActionListener whose target is the
                // ProfileSettingFragment that performs the navigation.
                ProfileSettingAdapter.ProfileSettingHolder holder = (ProfileSettingAdapter.ProfileSettingHolder) target;
                ProfileSettingAdapter.Listener listener =
                    holder.adapter.listener;
                Profile profile = holder.profile;
                BaseFragment fragment = (ProfileSettingFragment) ((MultiActionListener) listener).target;
                String id = profile.getId();
                String name = profile.getName();
                // A row whose profile has an empty or null id or name ignores the click. Only a
                // profile with both values reaches the navigation below.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
                    if (TextUtils.isEmpty(id)) {
                        throw new IllegalArgumentException("id\uac00 \ud544\uc694\ud569\ub2c8\ub2e4");
                    }
                    if (TextUtils.isEmpty(name)) {
                        throw new IllegalArgumentException("\uc774\ub984\uc774 \ud544\uc694\ud569\ub2c8\ub2e4");
                    }
                    // The two values go into a map and then into a Bundle under the keys currentId
                    // and currentName, which become the arguments for the profile edit action.
                    HashMap<String, Object> arguments = new HashMap<>();
                    if (id == null) {
                        throw new IllegalArgumentException("Argument \"currentId\" is marked as non-null but was passed a null value.");
                    }
                    arguments.put("currentId", id);
                    if (name == null) {
                        throw new IllegalArgumentException("Argument \"currentName\" is marked as non-null but was passed a null value.");
                    }
                    arguments.put("currentName", name);
                    HashMap<String, Object> argumentsCopy = new HashMap<>();
                    argumentsCopy.putAll(arguments);
                    Bundle bundle = new Bundle();
                    if (argumentsCopy.containsKey("currentId")) {
                        bundle.putString("currentId", (String) argumentsCopy.get("currentId"));
                    }
                    if (argumentsCopy.containsKey("currentName")) {
                        bundle.putString("currentName", (String) argumentsCopy.get("currentName"));
                    }
                    fragment.navigateTo(R.id.action_profileSetting_to_profileEdit, bundle);
                }
                break;
            }
            case 2: {
                // Kind 2: a scanner row tapped outside select mode. The serial and MAC reach the
                // next screen through the shared view model's fields, because the navigation
                // arguments here are null.
                ScannerAdapter.ScannerHolder holder = (ScannerAdapter.ScannerHolder) target;
                ScannerAdapter.Listener listener =
                    holder.adapter.listener;
                Scanner scanner = holder.scanner;
                BaseFragment fragment = (ScannerListFragment) ((MultiActionListener) listener).target;
                fragment.viewModel.scannerSerial = scanner.getSerial();
                fragment.viewModel.scannerMac = scanner.getMac();
                fragment.navigateTo(R.id.scannerWizard1Fragment, null);
                break;
            }
            case 3: {
                // Kind 3: opens a selection dialog over the fragment's bellMessages list. The
                // user's choice is reported to a CompositeCallback of kind 2 built for this
                // fragment.
                BellFragment fragment = (BellFragment) target;
                new SelectDialog<>(fragment.requireContext(), fragment.getString(R.string.bell_select_message),
                        fragment.bellMessages, new CompositeCallback(fragment, 2)).show();
                break;
            }
            case 4: {
                BellQrFragment fragment = (BellQrFragment) target;
                // LiveData.getValue returns null when no serial has been set yet, and that value
                // is passed to createArguments unchanged.
                String qrCode = fragment.serialLiveData.getValue();
                // With popUpTo set to bellQrHelpFragment and inclusive true, back stack entries
                // down to and including that destination are removed before bellFragment is
                // pushed. The four animations cover forward and back transitions.
                NavOptions options = new NavOptions.Builder().setPopUpTo(R.id.bellQrHelpFragment, true)
                        .setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left2)
                        .setPopEnterAnim(R.anim.slide_in_left2).setPopExitAnim(R.anim.slide_out_right).build();
                fragment.navController.navigate(R.id.bellFragment, BellFragment.createArguments(qrCode), options);
                break;
            }
            case 5: {
                CaptainInfoFragment fragment = (CaptainInfoFragment) target;
                // Kind 5: builds a store name dialog. The field is prefilled with the saved store
                // name and the cursor is placed at its end.
                View dialogView = View.inflate(fragment.getActivity(), R.layout.dlg_store_name, null);
                ExEditText storeNameInput = (ExEditText) dialogView.findViewById(R.id.et_store_name);
                storeNameInput.setText(PrefManager.getStoreName());
                storeNameInput.moveCursorToEnd();
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                builder.setView(dialogView);
                builder.setTitle(R.string.store_hint);
                // A non-cancelable dialog does not close on Back or on an outside touch, so only
                // Cancel or Save can close it.
                builder.setCancelable(false);
                builder.setNegativeButton(R.string.bt_cancel, DismissDialogListener.DISMISS_CAPTAIN);
                // Save receives the input view itself, not its current text, together with the
                // fragment and kind 1.
                builder.setPositiveButton(R.string.bt_save, new SaveClickListener(fragment, storeNameInput, 1));
                fragment.showDialog(builder.create());
                break;
            }
            case 6: {
                // Kind 6 opens the password verification screen from captain login with no
                // arguments.
                BaseFragment fragment = (CaptainLoginFragment) target;
                fragment.navigateTo(R.id.action_captainLogin_to_findPasswordVerify, null);
                break;
            }
            case 7: {
                ContactFragment fragment = (ContactFragment) target;
                // Kind 7: first aims the ACTION_SEND intent at the Gmail package, and starts it
                // directly when resolveActivity finds a matching activity.
                String email = fragment.getString(R.string.support_email);
                Intent intent = new Intent("android.intent.action.SEND");
                try {
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
                    intent.setType("text/html");
                    intent.setPackage("com.google.android.gm");
                    if (intent.resolveActivity(fragment.requireContext().getPackageManager()) != null) {
                        fragment.startActivity(intent);
                        break;
                    }
                    // Fails without Gmail, which leads to the chooser below
                    fragment.startActivity(intent);
                } catch (Exception e) {
                    // The fallback clears the package so any app that handles ACTION_SEND for
                    // text/html can be offered. The recipient is set again and the chooser is
                    // titled with support_email_title.
                    e.printStackTrace();
                    intent.setPackage(null);
                    intent.setType("text/html");
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
                    fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.support_email_title)));
                }
                break;
            }
            case 8: {
                // This button has no action
                break;
            }
            case 9: {
                // Kind 9 returns to the previous destination.
                BaseFragment fragment = (FindIdResultFragment) target;
                fragment.navigateUp();
                break;
            }
            case 10: {
                FindPasswordVerifyFragment fragment = (FindPasswordVerifyFragment) target;
                // Kind 10: requireNonNull throws if either field returns a null Editable. The id is
                // the e-mail address the code went to; the second value is the code typed in.
                fragment.hideKeyboard(view);
                Editable idText = fragment.emailInput.getText();
                Objects.requireNonNull(idText);
                String id = idText.toString();
                Editable emailText = fragment.emailVerifyInput.getText();
                Objects.requireNonNull(emailText);
                String email = emailText.toString();
                // If either field is empty the click does nothing and no error is shown. The
                // keyboard has already been hidden at this point.
                if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(email)) {
                    ApiViewModel viewModel = fragment.viewModel;
                    FindPasswordVerifyResultCallback callback = new FindPasswordVerifyResultCallback(fragment);
                    // On success the response goes through PasswordVerifyResponseHandler kind 2 to
                    // a callback for this fragment. Failures go to ResponseErrorHandler kind 9 on
                    // the same view model.
                    viewModel.requestApi(ApiFactory.createGuestApi().verifyPasswordReset(id, email),
                            new PasswordVerifyResponseHandler(callback, 2), new ResponseErrorHandler(viewModel, 9));
                }
                break;
            }
            // Kind 11 switches the main screen to tab index 1.
            case 11: {
                ((MainFragment) target).selectTab(1);
                break;
            }
            case 12: {
                ProfileAddFragment fragment = (ProfileAddFragment) target;
                // The name is trimmed, so a name made only of spaces counts as empty and shows
                // error_profile_empty. For example, " Ann " becomes "Ann", which fills the name
                // placeholder of add_profile_confirm.
                String name = fragment.nameInput.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    Phrase phrase = Phrase.from(fragment.getResources(), R.string.add_profile_confirm);
                    phrase.put("name", name);
                    CharSequence message = phrase.format();
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                    builder.setMessage(message);
                    builder.setNegativeButton(R.string.bt_no, DialogDismissListener.dismissAddProfile);
                    // Yes passes the trimmed name to DialogConfirmListener kind 0. No closes the
                    // dialog through the shared dismissAddProfile listener.
                    builder.setPositiveButton(R.string.bt_yes, new DialogConfirmListener(fragment, name, 0));
                    fragment.showDialog(builder.create());
                } else {
                    fragment.showMessage(fragment.getText(R.string.error_profile_empty));
                }
                break;
            }
            // Kind 13 forwards to the fragment's add button handler.
            case 13: {
                ((ProfileLoginFragment) target).onAddBtnClick();
                break;
            }
            case 14: {
                // Kind 14: every field check runs before the combined test below, so one click
                // shows the errors of all failing fields, not only the first one.
                RegisterFormFragment fragment = (RegisterFormFragment) target;
                boolean nameValid;
                if (TextUtils.isEmpty(fragment.nameInput.getText().toString().trim())) {
                    fragment.nameInput.setError(fragment.getString(R.string.error_empty));
                    nameValid = false;
                } else {
                    nameValid = true;
                }
                boolean emailValid = false;
                // The email passes only when it exactly matches the address a code was requested
                // for and verified. The comparison uses the untrimmed field text.
                if (TextUtils.isEmpty(fragment.emailInput.getText().toString().trim())) {
                    fragment.emailInput.setError(fragment.getString(R.string.error_empty));
                } else if (!TextUtils.isEmpty(fragment.requestedEmail)
                        && fragment.requestedEmail.equals(fragment.emailInput.getText().toString())) {
                    // When the address matches but verification is not done, the error moves from
                    // the email field to the code field.
                    if (!fragment.emailVerified) {
                        fragment.emailInput.setError(null);
                        fragment.codeInput.setError(fragment.getString(R.string.error_email_verify));
                    }
                    emailValid = fragment.emailVerified;
                } else {
                    // Any other address, including any address when no code was requested and
                    // requestedEmail is empty, flags the email field and clears the code error.
                    fragment.emailInput.setError(fragment.getString(R.string.error_email_request));
                    fragment.codeInput.setError(null);
                }
                String password = fragment.passwordInput.getText().toString();
                // Both password checks take the input views, and the confirmation check also
                // receives the untrimmed password text read above.
                boolean passwordValid = util.FormatUtil.checkPassword(fragment.getContext(), fragment.passwordInput);
                boolean confirmValid = util.FormatUtil.checkPasswordConfirm(fragment.getContext(), fragment.passwordConfirmInput, password);
                if (nameValid && emailValid && passwordValid && confirmValid) {
                    String email = fragment.emailInput.getText().toString();
                    String name = fragment.nameInput.getText().toString();
                    // Untrimmed name and email are sent, and the request is sent only after
                    // checkQrScanned passes.
                    if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(name)
                            && fragment.checkQrScanned()) {
                        ApiViewModel viewModel = fragment.viewModel;
                        RegisterCaptainCallback callback = new RegisterCaptainCallback(fragment, email, password);
                        // A storeNo below zero throws here instead of sending the request. Zero
                        // and higher values are accepted.
                        if (viewModel.storeNo < 0) {
                            throw new IllegalArgumentException("\uc2a4\ud1a0\uc5b4\ubc88\ud638\uac00 \uc5c6\uc74c.");
                        }
                        // The locale code is KO_KR when HfApp.isKorean returns true and EN_US
                        // otherwise.
                        String code = (HfApp.isKorean() ? HfLocale.KO_KR : HfLocale.EN_US).getCode();
                        // The argument before the two marketing flags is toYesNo(true) on every
                        // call, and both marketing flags come from marketingAgreed. Success goes
                        // to RegisterResponseHandler kind 2 with the email, and errors go to
                        // ErrorForwarder kind 9.
                        viewModel.requestApi(ApiFactory.createGuestApi().createCaptain(email, password, viewModel.storeNo,
                                        name, code, viewModel.toYesNo(true), viewModel.toYesNo(viewModel.marketingAgreed),
                                        viewModel.toYesNo(viewModel.marketingAgreed)),
                                new RegisterResponseHandler(email, callback, 2), new ErrorForwarder(viewModel, 9));
                    }
                }
                break;
            }
            // Kinds 15, 16 and 17 each call onExit on their own fragment type.
            case 15: {
                ((RegisterProfileFragment) target).onExit();
                break;
            }
            case 16: {
                ((ScannerCheckFragment) target).onExit();
                break;
            }
            case 17: {
                ((ScannerCompleteGuideFragment) target).onExit();
                break;
            }
            case 18: {
                // Kind 18: if the guide view exists and is GONE, the click shows the guide. If the
                // guide is visible, invisible or null, the click pops back instead.
                ScannerFragment fragment = (ScannerFragment) target;
                View guideView = fragment.guideView;
                if (guideView != null && guideView.getVisibility() == View.GONE) {
                    fragment.showGuide();
                } else {
                    fragment.popBack();
                }
                break;
            }
            case 19: {
                // Kind 19: asks before deleting the scanner at the adapter's selectedIndex, which
                // the select-mode row listeners update. OK passes that scanner's serial to
                // DialogConfirmListener kind 3.
                ScannerListFragment fragment = (ScannerListFragment) target;
                ScannerAdapter adapter = fragment.scannerListAdapter;
                Scanner scanner = adapter.scanners.get(adapter.selectedIndex);
                if (scanner != null) {
                    String serial = scanner.getSerial();
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                    builder.setMessage(R.string.delete_scanner_dlg);
                    builder.setNegativeButton(R.string.bt_cancel, DialogDismissListener.dismissScannerList);
                    builder.setPositiveButton(R.string.bt_ok, new DialogConfirmListener(fragment, serial, 3));
                    builder.setCancelable(false);
                    fragment.showDialog(builder.create());
                }
                break;
            }
            case 20: {
                ScannerQrFragment fragment = (ScannerQrFragment) target;
                // Clears the scan result to an empty string, then toggles the manual input view: a
                // visible view is hidden, and any other state shows it.
                fragment.scanResult.setValue("");
                if (fragment.inputLayout.getVisibility() == View.VISIBLE) {
                    fragment.hideInputView();
                } else {
                    fragment.showInputView();
                }
                break;
            }
            case 21: {
                // Kind 21 advances to the third wizard step with no arguments.
                BaseFragment fragment = (ScannerWizard2Fragment) target;
                fragment.navigateTo(R.id.scannerWizard3Fragment, null);
                break;
            }
            case 22: {
                // Kind 22: the email must pass isEmailFormat, otherwise the field shows
                // error_email_format and nothing is sent. Success goes through
                // PasswordVerifyResponseHandler kind 3 and errors through ResponseErrorHandler
                // kind 10.
                SleepFragment fragment = (SleepFragment) target;
                fragment.hideKeyboard(view);
                Editable emailText = fragment.emailEdit.getText();
                Objects.requireNonNull(emailText);
                String email = emailText.toString();
                if (util.FormatUtil.isEmailFormat(email)) {
                    if (!TextUtils.isEmpty(email)) {
                        ApiViewModel viewModel = fragment.viewModel;
                        SleepVerifyEmailCallback callback = new SleepVerifyEmailCallback(fragment);
                        viewModel.requestApi(ApiFactory.createGuestApi().requestSleep(email),
                                new PasswordVerifyResponseHandler(callback, 3), new ResponseErrorHandler(viewModel, 10));
                    }
                } else {
                    fragment.emailEdit.setError(fragment.getString(R.string.error_email_format));
                }
                break;
            }
            case 23: {
                // Kind 23 moves from the splash screen to captain login.
                BaseFragment fragment = (SplashFragment) target;
                fragment.navigateTo(R.id.action_splash_to_captainLogin, null);
                break;
            }
            case 24: {
                // Kind 24 asks the view model to load scanners, and StartWizardCallback decides
                // what follows from the result.
                StartWizardFragment fragment = (StartWizardFragment) target;
                fragment.viewModel.loadScanners(new StartWizardCallback(fragment));
                break;
            }
            // Kind 25 hides the help banner on the sub home screen.
            case 25: {
                ((SubHomeFragment) target).hideHelpBanner();
                break;
            }
            // Every kind not matched above lands here, and target must be a TermsFragment, which
            // switches to tab index 1.
            default: {
                ((TermsFragment) target).selectTab(1);
                break;
            }
        }
    }
}
