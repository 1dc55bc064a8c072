/*
 * Single listener type serving many callback interfaces. Each method casts the stored target to
 * the type it expects, and onResult also branches on kind. The interface in use decides the target
 * type: toolbar clicks need a BaseFragment, onRefresh a SubHomeFragment, and onEvent a
 * BleViewModel. Pairing a target with the wrong interface or kind throws ClassCastException.
 */
package app.ui.listener;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.garterex.b2c.R;
import net.garterex.b2c.data.HfLocale;
import net.garterex.b2c.exception.HfException;
import net.garterex.b2c.fragment.BellQrFragment;
import net.garterex.b2c.fragment.PushSettingFragment;
import net.garterex.b2c.network.response.ApiUserInfo;
import net.garterex.b2c.widget.SerialView;

import app.bell.ProfileSettingAdapter;
import app.bell.ScannerAdapter;
import app.bell.TimeZoneAdapter;
import app.ble.BleViewModel;
import app.ble.protocol.CommandType;
import callback.ResultCallback;
import util.PacketChecksum;
import util.TimeoutTimer;
import network.FullCallback;

/**
 * Multi action listener
 */
public final class MultiActionListener implements Toolbar.OnMenuItemClickListener,
		SerialView.SerialCallback,
		TimeZoneAdapter.Listener,
		ScannerAdapter.Listener,
		ProfileSettingAdapter.Listener,
		ResultCallback,
		SwipeRefreshLayout.OnRefreshListener,
		TimeoutTimer.ScanEventListener {

	public final int kind;
	/**
	 * Held as Object; each callback casts it as needed.
	 */
	public final Object target;

	/**
	 * @param target owner
	 */
	public MultiActionListener(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		BaseFragment fragment = (BaseFragment) this.target;
		fragment.onMenuItemSelected(item);

		// Returning true marks every menu click as handled.
		return true;
	}

	@Override
	public void onSerialComplete(String serial) {
		BellQrFragment fragment = (BellQrFragment) this.target;
		fragment.serialLiveData.setValue(serial);
	}

	@Override
	public void onResult(Object param) {
		// Kinds 3, 4 and 6 have their own branches; every other kind treats the target as a
		// FullCallback and param as a Throwable.
		switch (this.kind) {
			case 3 :
				PushSettingFragment pushSetting = (PushSettingFragment) this.target;
				ApiUserInfo info = (ApiUserInfo) param;
				info.isNotiPushAgree();
				// Each agreement line shows the "on" text followed by the formatted agreement
				// date, or the "off" text, and its switch mirrors the same flag.
				if (info.isMarketingPushAgree()) {
					String date = util.FormatUtil.formatDate(info.getMarketingPushAgreeDate());
					pushSetting.pushAgreeText.setText(pushSetting.getString(R.string.mkt_push_agree_sw_on) + date);
				} else {
					pushSetting.pushAgreeText.setText(R.string.mkt_push_agree_sw_off);
				}
				pushSetting.pushAgreeSwitch.setChecked(info.isMarketingPushAgree());
				if (info.isMarketingMailAgree()) {
					String date = util.FormatUtil.formatDate(info.getMarketingMailAgreeDate());
					pushSetting.mailAgreeText.setText(pushSetting.getString(R.string.mkt_mail_agree_sw_on) + date);
				} else {
					pushSetting.mailAgreeText.setText(R.string.mkt_mail_agree_sw_off);
				}
				pushSetting.mailAgreeSwitch.setChecked(info.isMarketingMailAgree());
				break;
			case 4 :
				((SwipeRefreshLayout) this.target).setRefreshing((boolean) param);
				break;
			case 6 :
				SettingsFragment settings = (SettingsFragment) this.target;
				// Maps the server's locale code to a display name for the language menu.
				HfLocale locale = HfLocale.fromCode(((ApiUserInfo) param).getLocale());
				settings.languageMenu.setValue(locale.getName());
				break;
			default :
				FullCallback callback = (FullCallback) this.target;
				callback.onFailure((Throwable) param);
				break;
		}
	}

	@Override
	public void onRefresh() {
		SubHomeFragment fragment = (SubHomeFragment) this.target;
		fragment.viewModel.refreshIat();
	}

	@Override
	public void onEvent(int statusCode) {
		// Narrowing keeps only the low 8 bits, e.g. 0x1F3 becomes 0xF3.
		byte b = (byte) statusCode;

		BleViewModel viewModel = (BleViewModel) this.target;

		CommandType command = CommandType.fromCode(b);
		if (command == null) {
			PacketChecksum.toHex(b);
		} else {
			command.toString();
		}

		// The last packet is resent while pendingWrites is 2 or less; above that, the response
		// emitter gets HfException code 240 carrying the status byte.
		if (viewModel.pendingWrites <= 2) {
			viewModel.writeData(viewModel.lastPacket);
		} else {
			viewModel.errorEmitter(viewModel.responseEmitter,
					new HfException(240, b));
		}
	}
}
