/*
 * Handles confirm clicks for profile and scanner dialogs, chosen by kind. Kind 0 adds a profile
 * from a ready name, while 1 and 2 read a name from an ExEditText on the login or registration
 * profile screen. Any other kind deletes a scanner by serial. payload is cast per kind: a String
 * for 0 and the default, an ExEditText for 1 and 2.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.util.Objects;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ProfileAddFragment;
import net.garterex.b2c.fragment.ProfileLoginFragment;
import net.garterex.b2c.fragment.RegisterProfileFragment;
import net.garterex.b2c.fragment.ScannerListFragment;
import net.garterex.b2c.widget.ExEditText;

import app.ble.ApiViewModel;
import app.ble.TermsAndListResponseHandler;
import app.ble.TokenRegisterHandler;
import network.ApiFactory;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final BaseFragment owner;
	public final Object payload;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (kind) {
			case 0:
				ProfileAddFragment addFragment = ((ProfileAddFragment) owner);
				// Kind 0 sends the name without any empty or duplicate check, and
				// ProfileAddResponseCallback takes the reply.
				addFragment.viewModel.addProfile((String) payload, new ProfileAddResponseCallback(addFragment));
				return;
			case 1:
				ProfileLoginFragment loginFragment = ((ProfileLoginFragment) owner);
				Objects.requireNonNull(loginFragment);

				String profileName = ((ExEditText) payload).getText().toString();
				// An empty or duplicate name shows a toast and reopens the add dialog so the user
				// can try again. Only a new, non-empty name reaches the server, and its reply goes
				// to ProfileAddReloadCallback.
				if (TextUtils.isEmpty(profileName)) {
					loginFragment.showToastText(loginFragment.getString(R.string.error_profile_empty));
					loginFragment.showAddProfileDialog();
				}
				// check duplication
				else if (loginFragment.profileAdapter.hasProfile(profileName)) {
					loginFragment.showToastText(loginFragment.getString(R.string.error_profile_duplicated));
					loginFragment.showAddProfileDialog();
				} else {
					loginFragment.viewModel.addProfile(profileName, new ProfileAddReloadCallback(loginFragment));
				}
				return;
			case 2:
				RegisterProfileFragment registerFragment = ((RegisterProfileFragment) owner);
				Objects.requireNonNull(registerFragment);

				String profileName2 = ((ExEditText) payload).getText().toString();
				// These are the same checks as kind 1 but on the registration screen, with
				// RegisterProfileCallback taking the reply.
				if (TextUtils.isEmpty(profileName2)) {
					registerFragment.showToastText(registerFragment.getString(R.string.error_profile_empty));
					registerFragment.showAddProfileDialog();
				}
				// check duplication
				else if (registerFragment.profileAdapter.hasProfile(profileName2)) {
					registerFragment.showToastText(registerFragment.getString(R.string.error_profile_duplicated));
					registerFragment.showAddProfileDialog();
				} else {
					registerFragment.viewModel.addProfile(profileName2, new RegisterProfileCallback(registerFragment));
				}
				return;
			default:
				ScannerListFragment listFragment = (ScannerListFragment) owner;
				String serial = (String) payload;
				Objects.requireNonNull(listFragment);

				// An empty serial shows an error message instead of calling the server.
				if (TextUtils.isEmpty(serial)) {
					listFragment.showMessage(listFragment.getString(R.string.error_scanner_serial));
				} else {
					ApiViewModel viewModel = listFragment.viewModel;
					// The callback is given the serial as well as the fragment.
					ScannerDeleteCallback callback = new ScannerDeleteCallback(listFragment, serial);
					Objects.requireNonNull(viewModel);

					if (TextUtils.isEmpty(serial)) {
						throw new IllegalArgumentException("스캐너 시리얼번호가 없습니다.");
					} else {
						// Deletion wraps ScannerDeleteCallback in TermsAndListResponseHandler kind
						// 5 and pairs it with TokenRegisterHandler kind 10.
						viewModel.requestApi(
								ApiFactory.createCaptainApi().deleteScanner(serial),
								new TermsAndListResponseHandler(viewModel, callback, 5),
								new TokenRegisterHandler(viewModel, 10)
						);
					}
				}
				return;
		}
	}

	public DialogConfirmListener(BaseFragment owner, Object payload, int kind)
	{
		this.kind = kind;
		this.owner = owner;
		this.payload = payload;
	}
}
