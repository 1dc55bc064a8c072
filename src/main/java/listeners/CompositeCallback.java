/*
 * Serves as one callback object for several interfaces, with kind choosing both what onResult does
 * and the type that target and the result are cast to. onResult fills the target's screen from the
 * result: a message, a reset, the chosen bell message, call settings, the locale radio button, the
 * time-zone selection, or the home screen's daily and monthly counts. onChanged and
 * onSerialComplete ignore kind and assume target is a Button or a ScannerQrFragment.
 */
package listeners;

import android.text.TextUtils;
import android.widget.Button;

import androidx.lifecycle.Observer;

import java.util.Calendar;

import net.garterex.b2c.R;
import net.garterex.b2c.activity.MainActivity;
import net.garterex.b2c.data.HfLocale;
import net.garterex.b2c.fragment.BellFragment;
import net.garterex.b2c.fragment.CallSettingFragment;
import net.garterex.b2c.fragment.LocaleFragment;
import net.garterex.b2c.fragment.ScannerQrFragment;
import net.garterex.b2c.fragment.TimeZoneFragment;
import net.garterex.b2c.network.response.ApiReportInfo;
import net.garterex.b2c.network.response.ApiUserInfo;
import net.garterex.b2c.network.response.BellMessage;
import net.garterex.b2c.widget.SerialView;

import app.bell.BellMessageAdapter;
import app.bell.TimeZoneAdapter;
import app.ui.listener.BaseFragment;
import app.ui.listener.SubHomeFragment;

import com.squareup.phrase.Phrase;

public final class CompositeCallback implements callback.ResultCallback, events.EventSource.Listener, BellMessageAdapter.BellMessageSelectListener, Observer, SerialView.SerialCallback {

    public final int kind;
    public final Object target;

    public CompositeCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResult(Object o) {
        boolean enabled = true;
        switch (this.kind) {
            case 0:
                final MainActivity target = (MainActivity) this.target;
                // The message's listener is a kind-0 ClickDispatcher, so clicking or cancelling it
                // navigates the activity up.
                target.showMessageWithListener((CharSequence) o, new ClickDispatcher(target, 0));
                break;
            case 1:
                // Only a false result resets the fragment; a null result throws when unboxed.
                if (!(Boolean) o) {
                    ((BaseFragment) this.target).onReset();
                }
                break;
            case 2:
                // The bell message chosen in the SelectDialog becomes the bell's message.
                final BellFragment bellFragment = (BellFragment) this.target;
                final BellMessage bellMessage = (BellMessage) o;
                bellFragment.messageIndex = bellMessage.getTx();
                bellFragment.selectedMessage = bellMessage.getMessage();
                bellFragment.messageText.setText(bellMessage.getMessage());
                break;
            case 5:
                final CallSettingFragment settingFragment = (CallSettingFragment) this.target;
                final ApiUserInfo apiUserInfo = (ApiUserInfo) o;
                final int callRetainTimeMin = apiUserInfo.getCallRetainTimeMin();
                final int expireTimeMin = apiUserInfo.getExpireTimeMin();
                settingFragment.retainInput.setText(String.valueOf(callRetainTimeMin));
                settingFragment.expireInput.setText(String.valueOf(expireTimeMin));
                // Zero minutes means the feature is off, with its switch unchecked and its input
                // disabled, so retain 0 and expire 30 leave only the expire field editable.
                settingFragment.retainSwitch.setChecked(callRetainTimeMin != 0);
                settingFragment.retainInput.setEnabled(callRetainTimeMin != 0);
                settingFragment.expireSwitch.setChecked(expireTimeMin != 0 && enabled);
                settingFragment.expireInput.setEnabled(expireTimeMin != 0 && enabled);
                break;
            case 6:
                final LocaleFragment localeFragment = (LocaleFragment) this.target;
                final ApiUserInfo userInfo = (ApiUserInfo) o;
                try {
                    // A code the lookup rejects with IllegalArgumentException is shown as a
                    // message and the radio group is left unchanged.
                    HfLocale locale = HfLocale.fromCode(userInfo.getLocale());
                    localeFragment.languageGroup.check(locale.getRadioId());
                } catch (IllegalArgumentException e) {
                    localeFragment.showMessage(e.getMessage());
                }
                break;
            case 10:
                // The store's time zone is checked in the list.
                final TimeZoneAdapter timeZoneAdapter = ((TimeZoneFragment) this.target).timeZoneAdapter;
                timeZoneAdapter.selectedIndex = timeZoneAdapter.items.indexOf(((ApiUserInfo) o).getTimezone());
                timeZoneAdapter.notifyDataSetChanged();
                break;
            // Kinds 3, 4, 7 to 9 and every kind above 10 land here, so target must be a SubHomeFragment
            // and the result an ApiReportInfo.
            default:
                final SubHomeFragment homeFragment = (SubHomeFragment) this.target;
                final ApiReportInfo reportInfo = (ApiReportInfo) o;
                // The keys put on each Phrase must match the placeholders in its string resource,
                // since Phrase rejects unknown and missing keys.
                Phrase daily = Phrase.from(homeFragment.getResources(), R.string.home_empty_daily);
                daily.put("calls", reportInfo.getYesterday());
                homeFragment.dailyCountView.setText(daily.format());
                // Calendar months count from 0, so adding 1 gives 1 for January through 12 for
                // December.
                int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                Phrase monthly = Phrase.from(homeFragment.getResources(), R.string.home_empty_monthly);
                monthly.put("month", month);
                monthly.put("calls", reportInfo.getThisMonth());
                homeFragment.monthlyCountView.setText(monthly.format());
                break;
        }
    }

    /**
     * Enables the button only for a non-empty string; null counts as empty.
     */
    @Override
    public final void onChanged(Object o) {
        ((Button) this.target).setEnabled(!TextUtils.isEmpty((String) o));
    }

    /**
     * setValue hands the serial to the fragment's LiveData observers and must run on the main
     * thread.
     */
    @Override
    public final void onSerialComplete(String s) {
        ((ScannerQrFragment) this.target).serialLiveData.setValue(s);
    }
}
