/*
 * Routes clicks from many screens through one View.OnClickListener. The kind passed at
 * construction selects a branch, and target is cast to the type that branch expects, so a wrong
 * kind and target pairing fails with ClassCastException only at click time. Kinds 0 to 3 take a
 * RecyclerView holder and reach their screen through the holder's adapter listener. All other
 * kinds take a fragment directly and either navigate, toggle views, open confirmation dialogs, or
 * validate inputs before sending a request through the fragment's ApiViewModel.
 */
package app.bell;

import android.net.wifi.ScanResult;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;
import androidx.navigation.NavOptions;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Objects;

import net.garterex.b2c.R;
import net.garterex.b2c.data.HfLocale;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.fragment.BellListFragment;
import net.garterex.b2c.fragment.BellQrHelpFragment;
import net.garterex.b2c.fragment.BellSettingFragment;
import net.garterex.b2c.fragment.CaptainInfoFragment;
import net.garterex.b2c.fragment.CaptainLoginFragment;
import net.garterex.b2c.fragment.CompleteWizardFragment;
import net.garterex.b2c.fragment.DeviceConnectFragment;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.fragment.FindPasswordInputFragment;
import net.garterex.b2c.fragment.FindPasswordVerifyFragment;
import net.garterex.b2c.fragment.LocaleFragment;
import net.garterex.b2c.fragment.MainFragment;
import net.garterex.b2c.fragment.PasswordFragment;
import net.garterex.b2c.fragment.ProfileEditFragment;
import net.garterex.b2c.fragment.ProfileLoginFragment;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.fragment.RegisterGuideFragment;
import net.garterex.b2c.fragment.RegisterProfileFragment;
import net.garterex.b2c.fragment.RegisterQrFragment;
import net.garterex.b2c.fragment.RegisterTermsFragment;
import net.garterex.b2c.fragment.ScannerCheckFragment;
import net.garterex.b2c.fragment.ScannerCompleteGuideFragment;
import net.garterex.b2c.fragment.ScannerFragment;
import net.garterex.b2c.fragment.ScannerGuideFragment;
import net.garterex.b2c.fragment.ScannerListFragment;
import net.garterex.b2c.network.response.ApiCallItem;
import net.garterex.b2c.network.response.Bell;
import net.garterex.b2c.network.response.Profile;
import net.garterex.b2c.widget.ExEditText;

import callback.ItemCallback;

import listeners.ClickDispatcher;
import listeners.DismissDialogListener;
import app.ui.listener.DialogDismissListener;
import app.ui.listener.ProfileLoginConfirmListener;

import app.ui.listener.DialogActionListener;
import app.ui.listener.EmptyTextWatcher;
import app.ui.listener.FindPasswordInputCallback;
import app.ui.listener.FindPasswordVerifyCallback;
import app.ui.listener.LocaleCallback;
import app.ui.listener.LoginSuccessCallback;
import app.ui.listener.ProfileLoginResultCallback;
import app.ui.listener.PasswordResponseCallback;
import app.ui.listener.ProfileConfirmClickListener;
import app.ui.listener.RadioCheckedListener;
import app.ui.listener.ScannerStateListener;
import app.ui.listener.SubHomeFragment;

import app.ble.ApiViewModel;
import app.ble.BaseResponseHandler;
import app.ble.ErrorForwarder;
import app.ble.ResponseErrorHandler;
import app.ble.ReportResponseHandler;

import util.PacketChecksum;
import util.PrefStore;

import network.ApiFactory;
import network.ApiService;

import com.squareup.phrase.Phrase;

public final class ClickHandler implements View.OnClickListener {

  /**
   * Holder or fragment, depending on kind; held as Object and cast inside onClick.
   */
  public final Object target;
  /**
   * Fixed per instance; for example, BellListAdapter passes 0 for every row it binds.
   */
  public final int kind;

  public ClickHandler(final Object target, final int kind) {
    this.kind = kind;
    this.target = target;
  }


  @Override
  public void onClick(final View v) {
    switch (kind) {
      case 0: {
        // Kind 0: target is a bell row holder, and the adapter's listener must be an
        // ItemCallback whose target is the BellListFragment.
        BellListAdapter.BellViewHolder viewHolder = (BellListAdapter.BellViewHolder) target;

        final BellListAdapter.BellSelectListener listener = viewHolder.adapter.listener;
        final Bell bell = viewHolder.bell;

        BellListFragment bellListFragment = (BellListFragment) ((ItemCallback) listener).target;
        // Only the bell's serial is packed into the arguments for the bell screen.
        bellListFragment.navigateTo(R.id.action_bellList_to_bell, BellFragment.createArguments(bell.getSerial()));
        break;
      }
      case 1: {
        // Kind 1 needs a call row holder whose adapter listener is a SubHomeFragment; the row's
        // item is sent with the command string "R" through that fragment's view model.
        CallListAdapter.CallViewHolder viewHolder = (CallListAdapter.CallViewHolder) target;

        final CallListAdapter.OnCallActionListener onCallActionListener = viewHolder.getAdapter().listener;
        final ApiCallItem apiCallItem = viewHolder.item;

        ((SubHomeFragment)onCallActionListener).viewModel.sendCallCommand(apiCallItem, "R");
        break;
      }
      case 2: {
        // Kind 2 serves two screens: an adapter ItemCallback of kind 4 means ProfileLoginFragment,
        // and any other kind means RegisterProfileFragment.
        ProfileLoginAdapter.ProfileLoginHolder viewHolder = (ProfileLoginAdapter.ProfileLoginHolder) target;

        final ProfileLoginAdapter.Listener listener = viewHolder.adapter.listener;
        final Profile profile = viewHolder.profile;

        ItemCallback dispatcher = (ItemCallback) listener;
        switch (dispatcher.kind) {
          case 4: {
            ProfileLoginFragment profileLoginFragment = (ProfileLoginFragment) dispatcher.target;
            // An already logged-in profile first gets a confirmation dialog naming it. The break
            // skips the direct login below, which runs only for profiles that are not logged in.
            if (profile.isLogin()) {
              // Phrase fills the name key from the string resource and rejects a key the pattern
              // does not contain.
              Phrase formatter = Phrase.from(profileLoginFragment.getResources(), R.string.dlg_profile_login);
              formatter.put("name", profile.getName());
              CharSequence message = formatter.format();
              AlertDialog.Builder builder = new AlertDialog.Builder(profileLoginFragment.requireContext());
              builder.setMessage(message);
              builder.setCancelable(false);
              builder.setNegativeButton(R.string.bt_cancel, DialogDismissListener.dismissLoginProfile);
              // Confirming goes to ProfileLoginConfirmListener with the fragment and profile; no
              // login request is made before that.
              builder.setPositiveButton(R.string.bt_ok, new ProfileLoginConfirmListener(profileLoginFragment, profile));
              profileLoginFragment.showDialog(builder.create());
              break;
            }
            String id = profile.getId();
            profileLoginFragment.viewModel.loginProfile(id, new ProfileLoginResultCallback(profileLoginFragment));
            break;
          }
          // Mirrors kind 4 for the registration screen, differing only in its dismiss and confirm
          // listeners and the LoginSuccessCallback used after login.
          default: {
            RegisterProfileFragment registerProfileFragment = (RegisterProfileFragment) dispatcher.target;
            if (profile.isLogin()) {
              Phrase formatter = Phrase.from(registerProfileFragment.getResources(), R.string.dlg_profile_login);
              formatter.put("name", profile.getName());
              CharSequence message = formatter.format();
              AlertDialog.Builder builder = new AlertDialog.Builder(registerProfileFragment.requireContext());
              builder.setMessage(message);
              builder.setCancelable(false);
              builder.setNegativeButton(R.string.bt_cancel, DialogDismissListener.dismissRegisterProfile);
              builder.setPositiveButton(R.string.bt_ok, new ProfileConfirmClickListener(registerProfileFragment, profile));
              registerProfileFragment.showDialog(builder.create());
              break;
            }
            String id = profile.getId();
            registerProfileFragment.viewModel.loginProfile(id, new LoginSuccessCallback(registerProfileFragment));
            break;
          }
        }
        break;
      }
      case 3: {
        // Kind 3: tapping a scanned Wi-Fi network copies its SSID into the scanner screen's input,
        // hides the list and stops scanning.
        WifiListAdapter.WifiViewHolder viewHolder = (WifiListAdapter.WifiViewHolder) target;

        final WifiListAdapter.ScannerStateObserver stateObserver = viewHolder.adapter.listener;
        final ScanResult result = viewHolder.result;

        ScannerFragment scannerFragment = ((ScannerStateListener)stateObserver).fragment;
        // Hidden networks report an empty SSID; tapping one does nothing, so the list stays open
        // and scanning continues.
        if (!TextUtils.isEmpty(result.SSID)) {
          scannerFragment.ssidInput.setText(result.SSID);
          scannerFragment.wifiListLayout.setVisibility(View.GONE);
          scannerFragment.wifiScanner.stopScan();
        }
        break;
      }
      case 4: {
        // Kind 4 opens the bell delete dialog, which has a reason radio group and a comment field.
        final BellFragment bellFragment = (BellFragment) target;
        View dialogView = LayoutInflater.from(bellFragment.getContext()).inflate(R.layout.dlg_bell_delete, null);
        ExEditText commentInput = (ExEditText) dialogView.findViewById(R.id.et_bell_comment);
        commentInput.setTextInputLayout((TextInputLayout) dialogView.findViewById(R.id.til_bell_comment));
        commentInput.setText("");
        // The comment field starts empty and disabled; the RadioCheckedListener below is given
        // this same input, so a change of reason can act on it.
        commentInput.setEnabled(false);
        commentInput.addTextChangedListener(new EmptyTextWatcher(commentInput));
        RadioGroup deleteReasonGroup = (RadioGroup) dialogView.findViewById(R.id.rg_bell_delete);
        deleteReasonGroup.setOnCheckedChangeListener(new RadioCheckedListener(commentInput, 0));
        AlertDialog.Builder builder = new AlertDialog.Builder(bellFragment.getActivity());
        builder.setView(dialogView);
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.bt_cancel, DismissDialogListener.BELL_FRAGMENT);
        // The OK listener gets both the group and the comment input, so the chosen reason and the
        // comment are read when OK is pressed, not now.
        builder.setPositiveButton(R.string.bt_ok, new DialogActionListener(bellFragment, deleteReasonGroup, commentInput, 0));
        bellFragment.showDialog(builder.create());
        break;
      }
      case 5: {
        // Kinds 5, 6, 7 and 9 each send their fragment to one destination or action with no
        // arguments.
        final BellListFragment bellListFragment = (BellListFragment) target;
        bellListFragment.navigateTo(R.id.bellQrHelpFragment, null);
        break;
      }
      case 6: {
        final BellQrHelpFragment bellQrHelpFragment = (BellQrHelpFragment) target;
        bellQrHelpFragment.navigateTo(R.id.bellQrFragment, null);
        break;
      }
      case 7: {
        final BellSettingFragment bellSettingFragment = (BellSettingFragment) target;
        bellSettingFragment.navigateTo(
            R.id.action_bellSetting_to_bellHelpList,null
        );
        break;
      }
      case 8: {
        final CaptainInfoFragment captainInfoFragment = (CaptainInfoFragment) target;
        // Kind 8 logs out through the captain screen's view model without any confirmation.
        captainInfoFragment.viewModel.logout();
        break;
      }
      case 9: {
        final CaptainLoginFragment captainLoginFragment = (CaptainLoginFragment) target;
        captainLoginFragment.navigateTo(R.id.action_captainLogin_to_findIdGuide, null);
        break;
      }
      case 10: {
        final CompleteWizardFragment completeWizardFragment = (CompleteWizardFragment) target;
        // Kind 10 ends the wizard by handing navigation to the fragment's own splash route.
        completeWizardFragment.navigateToSplash();
        break;
      }
      case 11: {
        final DeviceConnectFragment deviceConnectFragment = (DeviceConnectFragment) target;
        Objects.requireNonNull(deviceConnectFragment);
        break;
      }
      case 12: {
        // Kind 12 switches between QR and serial entry: a visible serial container means serial
        // mode is on, so the tap switches to QR mode, and otherwise to serial mode.
        final FindIdQrFragment findIdQrFragment = (FindIdQrFragment) target;
        // Cleared before switching, so the new mode does not start with a serial left over from
        // the old one.
        findIdQrFragment.serialLiveData.setValue("");
        if (findIdQrFragment.serialContainer.getVisibility() == View.VISIBLE)
        {
          findIdQrFragment.showQrMode();
        } else {
          findIdQrFragment.showSerialMode();
        }
        break;
      }
      case 13: {
        // Kind 13 validates the new password and its confirmation, then resets the password using
        // the token held by the fragment.
        final FindPasswordInputFragment findPasswordInputFragment = (FindPasswordInputFragment) target;
        findPasswordInputFragment.hideKeyboard(v);
        boolean isPasswordOk = false;
        String password = findPasswordInputFragment.passwordInput.getText().toString();
        // Starting from false, |= makes the result equal to checkPassword. The &= that follows
        // always evaluates checkPasswordConfirm too, so both fields show their errors in one tap.
        isPasswordOk |= util.FormatUtil.checkPassword(
            findPasswordInputFragment.getContext(),
            findPasswordInputFragment.passwordInput
        );
        isPasswordOk &= util.FormatUtil.checkPasswordConfirm(
            findPasswordInputFragment.getContext(),
            findPasswordInputFragment.confirmPasswordInput,
            password
        );

        if (isPasswordOk) {
          String token = findPasswordInputFragment.token;
          if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("password is empty");
          }
          // An empty token throws instead of sending a request built without one.
          if (TextUtils.isEmpty(token)) {
            throw new IllegalArgumentException("Token is empty");
          }
          ApiViewModel viewModel = findPasswordInputFragment.viewModel;
          FindPasswordInputCallback callback = new FindPasswordInputCallback(findPasswordInputFragment);
          // The token goes into the Retrofit client, not into the call. Success is passed to
          // FindPasswordInputCallback through BaseResponseHandler, and failures go to
          // ResponseErrorHandler on the same view model.
          viewModel.requestApi(
              ApiFactory.createRetrofit(token).create(ApiService.class).resetPassword(password),
              new BaseResponseHandler(callback, 1),
              new ResponseErrorHandler(viewModel, 10)
          );
        }
        break;
      }
      case 14: {
        // Kind 14 has two roles: while verifyResultLiveData holds true, a tap only resets it to
        // false; otherwise the tap validates the email and requests a password reset for it.
        final FindPasswordVerifyFragment findPasswordVerifyFragment = (FindPasswordVerifyFragment) target;

        LiveData verifyResultLiveData = findPasswordVerifyFragment.verifyResultLiveData;
        // A null LiveData counts as false, which sends the tap to email validation.
        if (verifyResultLiveData == null ? Boolean.FALSE : (Boolean) verifyResultLiveData.getValue()) {
          findPasswordVerifyFragment.verifyResultLiveData.setValue(Boolean.FALSE);
        } else {
          findPasswordVerifyFragment.hideKeyboard(v);

          Editable emailText = findPasswordVerifyFragment.emailInput.getText();
          // Throws NullPointerException if the input reports null text, instead of sending the
          // string "null".
          Objects.requireNonNull(emailText);
          String email = emailText.toString();

          // When isEmailFormat rejects the address the field shows the format error; an accepted but empty
          // address sends nothing.
          if (util.FormatUtil.isEmailFormat(email)) {
            if (!TextUtils.isEmpty(email)) {
              ApiViewModel viewModel = findPasswordVerifyFragment.viewModel;
              FindPasswordVerifyCallback callback = new FindPasswordVerifyCallback(findPasswordVerifyFragment);
              viewModel.requestApi(
                  ApiFactory.createGuestApi().requestPasswordReset(email),
                  new BaseResponseHandler(callback, 0),
                  new ErrorForwarder(viewModel, 6)
              );
            }
          } else {
            findPasswordVerifyFragment.emailInput.setError(
                findPasswordVerifyFragment.getString(R.string.error_email_format)
            );
          }
        }
        break;
      }
      case 15: {
        // Kind 15 maps the checked radio button to an HfLocale and sends only its code through
        // updateSettings, passing null for every other setting.
        final LocaleFragment localeFragment = (LocaleFragment) target;

        final HfLocale locale = HfLocale.fromRadioButton(localeFragment.languageGroup.getCheckedRadioButtonId());
        String textLocale = locale.getCode();
        // A locale with an empty code sends nothing, so the tap is ignored and no callback runs.
        if (!TextUtils.isEmpty(textLocale)) {
          localeFragment.viewModel.updateSettings(null, null, null, textLocale, null, new LocaleCallback(localeFragment));
        }
        break;
      }
      case 16: {
        final MainFragment mainFragment = (MainFragment) target;
        // Kind 16 switches the main screen to the tab at index 3.
        mainFragment.selectTab(3);
        break;
      }
      case 17: {
        // Kind 17 changes the captain password. The current password is checked on the device
        // against a stored value, then the new password and its confirmation are validated; only
        // if all checks pass is the change sent.
        final PasswordFragment passwordFragment = (PasswordFragment) target;
        passwordFragment.hideKeyboard(v);
        boolean isPasswordConfirmed = true;

        CharSequence current = passwordFragment.currentPasswordInput.getText();
        if (TextUtils.isEmpty(current))
        {
          passwordFragment.currentPasswordInput.setError(passwordFragment.getString(R.string.error_empty));
          isPasswordConfirmed = false;
        } else {
          String sha256 = "";
          CharSequence currentPassword = current;
          if (!TextUtils.isEmpty(currentPassword)) {
            // The typed password is hashed with PacketChecksum.checksum and compared with the
            // value stored under PREF_CAPTAIN_PW; a mismatch marks the current field as wrong.
            sha256 = PacketChecksum.checksum(currentPassword.toString());
          }
          String pwHash = PrefStore.getString("PREF_CAPTAIN_PW", "");
          if (!TextUtils.equals(pwHash, sha256)) {
            passwordFragment.currentPasswordInput.setError(passwordFragment.getString(R.string.error_password_wrong));
            isPasswordConfirmed = false;
          }
        }

        String password = passwordFragment.newPasswordInput.getText().toString();

        // The new passwords are validated even when the current one failed, so every field shows
        // its error in one pass; &= still evaluates checkPasswordConfirm when checkPassword fails.
        boolean isPasswordOk = util.FormatUtil.checkPassword(
            passwordFragment.getContext(),
            passwordFragment.newPasswordInput
        );
        isPasswordOk &= util.FormatUtil.checkPasswordConfirm(
            passwordFragment.getContext(),
            passwordFragment.confirmPasswordInput,
            password
        );

        if (isPasswordConfirmed && isPasswordOk) {
          // The plain current password is sent to the server, not the hash computed above.
          String currentPassword = passwordFragment.currentPasswordInput.getText().toString();
          if (TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("password is empty");
          }
          ApiViewModel viewModel = passwordFragment.viewModel;
          PasswordResponseCallback callback = new PasswordResponseCallback(passwordFragment);
          // ReportResponseHandler gets the view model as well as the callback; errors go to
          // ResponseErrorHandler on that same view model.
          viewModel.requestApi(
              ApiFactory.createCaptainApi().changePassword(currentPassword, password),
              new ReportResponseHandler(viewModel, callback, 3),
              new ResponseErrorHandler(viewModel, 3)
          );
        }
        break;
      }
      case 18: {
        // Kind 18 asks the user to confirm deleting a profile, naming it by originalName. With no
        // profileId, no dialog appears.
        final ProfileEditFragment profileEditFragment = (ProfileEditFragment) target;
        profileEditFragment.hideKeyboard(profileEditFragment.nameInput);
        if (!TextUtils.isEmpty(profileEditFragment.profileId)) {
          Phrase formatter = Phrase.from(profileEditFragment.getResources(), R.string.delete_profile_confirm);
          formatter.put("name", profileEditFragment.originalName);
          CharSequence message = formatter.format();
          AlertDialog.Builder builder = new AlertDialog.Builder(profileEditFragment.requireContext());
          builder.setMessage(message);
          builder.setNegativeButton(R.string.bt_no, DismissDialogListener.PROFILE_EDIT_FRAGMENT);
          // Yes goes to ClickDispatcher with kind 3 and this fragment; the deletion itself is not
          // started here.
          builder.setPositiveButton(R.string.bt_yes, new ClickDispatcher(profileEditFragment, 3));
          profileEditFragment.showDialog(builder.create());
        }
        break;
      }
      case 19: {
        final ProfileLoginFragment profileLoginFragment = (ProfileLoginFragment) target;
        // Kinds 19 and 22 only hide the guide container on their screens.
        profileLoginFragment.guideContainer.setVisibility(View.GONE);
        break;
      }
      case 20: {
        final RegisterFormFragment registerFormFragment = (RegisterFormFragment) target;
        // Kind 20 leaves checking and sending the form to the fragment.
        registerFormFragment.submitRegistration();
        break;
      }
      case 21: {
        final RegisterGuideFragment registerGuideFragment = (RegisterGuideFragment) target;
        registerGuideFragment.navigateTo(R.id.action_registerGuide_to_registerQr, null);
        break;
      }
      case 22: {
        final RegisterProfileFragment registerProfileFragment = (RegisterProfileFragment) target;
        registerProfileFragment.incProfileGuide.setVisibility(View.GONE);
        break;
      }
      case 23: {
        // Kind 23 toggles like kind 12 but is keyed on the QR layout: a visible QR layout switches
        // to serial entry, and otherwise to QR mode.
        final RegisterQrFragment qrFragment = (RegisterQrFragment) target;
        qrFragment.serialData.setValue("");
        if (qrFragment.qrLayout.getVisibility() == View.VISIBLE) {
          qrFragment.showSerialMode();
        } else {
          qrFragment.showQrMode();
        }
        break;
      }
      case 24: {
        final RegisterTermsFragment termsFragment = (RegisterTermsFragment) target;
        // Kind 24 asks the terms screen to open its terms with argument 2.
        termsFragment.openTerms(2);
        break;
      }
      case 25: {
        final ScannerCheckFragment scannerCheckFragment = (ScannerCheckFragment) target;
        // Kind 25 goes back one step on the navigation stack.
        scannerCheckFragment.navigateUp();
        break;
      }
      case 26: {
        final ScannerCompleteGuideFragment scannerCompleteGuideFragment = (ScannerCompleteGuideFragment) target;
        // Pops back to mainFragment while keeping it (inclusive false), so going back from the
        // scanner list returns to the main screen.
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.mainFragment, false)
            .setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left2)
            .setPopEnterAnim(R.anim.slide_in_left2).setPopExitAnim(R.anim.slide_out_right).build();
        scannerCompleteGuideFragment.navController.navigate(R.id.scannerListFragment, null, navOptions);
        break;
      }
      case 27: {
        final ScannerFragment scannerFragment = (ScannerFragment) target;
        // Kind 27 expands or collapses the detail section and swaps the arrow icon to match the
        // new state.
        if (scannerFragment.detailContainer.getVisibility() == View.VISIBLE)
        {
          scannerFragment.detailContainer.setVisibility(View.GONE);
          scannerFragment.detailImage.setImageResource(R.drawable.ic_expand_more);
        } else {
          scannerFragment.detailContainer.setVisibility(View.VISIBLE);
          scannerFragment.detailImage.setImageResource(R.drawable.ic_expand_less);
        }
        break;
      }
      case 28: {
        final ScannerGuideFragment scannerGuideFragment = (ScannerGuideFragment) target;
        // Pops scannerGuideFragment itself (inclusive true), so going back from the QR screen
        // skips the guide.
        NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.scannerGuideFragment, true)
            .setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left2)
            .setPopEnterAnim(R.anim.slide_in_left2).setPopExitAnim(R.anim.slide_out_right).build();
        scannerGuideFragment.navController.navigate(R.id.scannerQrFragment, null, navOptions);
        break;
      }
      default: {
        // Every kind not matched above, including negative values, lands here and needs a
        // ScannerListFragment target.
        final ScannerListFragment scannerListFragment = (ScannerListFragment) target;
        scannerListFragment.navigateTo(R.id.scannerGuideFragment, null);
        break;
      }
    }
  }
}
