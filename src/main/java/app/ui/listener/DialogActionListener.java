/*
 * Handles dialog clicks for two flows, chosen by kind: kind 0 deletes a bell with a chosen reason,
 * and any other kind logs a captain in after registration. owner and both payloads are untyped and
 * cast per kind. For kind 0 they must be a BellFragment, a RadioGroup and an ExEditText; otherwise
 * a RegisterCaptainCallback plus id and password strings.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.RadioGroup;

import java.util.Objects;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.widget.ExEditText;

import app.ble.ApiViewModel;
import app.ble.ReportResponseHandler;
import app.ble.ResponseErrorHandler;
import network.ApiFactory;

public final class DialogActionListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final Object owner;
	public final Object payload1;
	public final Object payload2;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		switch (kind) {
			default:
				RegisterCaptainCallback registerCallback = (RegisterCaptainCallback) owner;
				String id = (String) payload1;
				String password = (String) payload2;
				RegisterFormFragment registerFragment = registerCallback.fragment;
				// The login uses the fragment held by the registration callback and reports back
				// through RegisterLoginCallback.
				registerFragment.viewModel.loginCaptain(id, password, new RegisterLoginCallback(registerFragment));
				return;
			case 0:
				BellFragment bellFragment = (BellFragment) owner;
				RadioGroup reasonGroup = (RadioGroup) payload1;
				ExEditText reasonInput = (ExEditText) payload2;
				Objects.requireNonNull(bellFragment);

				final String reason;
				// Each preset radio maps to a fixed reason code, the etc option takes the typed
				// text, and no selection gives an empty reason.
				switch (reasonGroup.getCheckedRadioButtonId()) {
					case R.id.rb_bell_del_malfunction:
						reason = "MALFUNCTION"; // 장애로 사용불가
						break;
					case R.id.rb_bell_del_lost:
						reason = "LOST"; // 분실
						break;
					case R.id.rb_bell_del_etc:
						reason = reasonInput.getText().toString(); // 기타 사유입력
						break;
					default:
						reason = "";
						break;
				}

				// 서버에 삭제를 요청한다.
				String serial = bellFragment.bell.getSerial();

				// An empty reason only shows a toast and sends nothing. This happens when nothing
				// is selected or when the etc text is blank.
				if (TextUtils.isEmpty(reason)) {
					bellFragment.showToast(R.string.error_delete_bell_reason);
				} else {
					ApiViewModel viewModel = bellFragment.viewModel;
					BellDeleteCallback callback = new BellDeleteCallback(bellFragment);
					Objects.requireNonNull(viewModel);

					// A missing serial throws IllegalArgumentException rather than showing a
					// message.
					if (TextUtils.isEmpty(serial)) {
						throw new IllegalArgumentException("벨의 시리얼번호가 없습니다.");
					} else if (TextUtils.isEmpty(reason)) {
						throw new IllegalArgumentException("삭제 사유는 필수입니다.");
					} else {
						// The delete request runs through the view model, with
						// ReportResponseHandler kind 4 feeding BellDeleteCallback and paired with
						// ResponseErrorHandler kind 13.
						viewModel.requestApi(
								ApiFactory.createCaptainApi().deleteBellComment(serial, reason),
								new ReportResponseHandler(viewModel, callback, 4),
								new ResponseErrorHandler(viewModel, 13)
						);
					}
				}
				return;
		}
	}

	public DialogActionListener(Object owner, Object payload1, Object payload2, int kind)
	{
		this.kind = kind;
		this.owner = owner;
		this.payload1 = payload1;
		this.payload2 = payload2;
	}
}
