/*
 * Lets the user turn marketing push and marketing email consent on or off with two switches, and
 * shows the consent result next to each. Switch changes go to listener objects bound to this
 * fragment, and user info is observed for the life of the view. setMarketingPush and
 * setMarketingMail send the choice to the server as "Y" or "N". Each request carries an
 * AgreeCallback that reports errors, moves the switch back on failure and announces the consent
 * date after an agreement.
 */
package net.garterex.b2c.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import util.FormatUtil;
import androidx.appcompat.widget.SwitchCompat;

import java.util.Date;

import net.garterex.b2c.R;
import net.garterex.b2c.network.response.BaseResponse;

import app.ble.MarketingMailUpdater;
import app.ble.MarketingPushUpdater;
import app.ble.ResponseErrorHandler;
import app.ble.TokenRegisterHandler;

import app.ui.listener.BaseFragment;
import app.ui.listener.CheckChangeListener2;
import app.ui.listener.MultiActionListener;
import app.ui.listener.SettingCheckListener;

import network.AgreeCallback;
import network.ApiFactory;

public class PushSettingFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    public SwitchCompat pushAgreeSwitch;
    public SwitchCompat mailAgreeSwitch;
    public TextView pushAgreeText;
    public TextView mailAgreeText;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_push_setting, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pushAgreeSwitch = view.findViewById(R.id.sw_mkt_push);
        pushAgreeSwitch.setOnCheckedChangeListener(new CheckChangeListener2(this, 1));

        mailAgreeSwitch = view.findViewById(R.id.sw_mkt_mail);
        mailAgreeSwitch.setOnCheckedChangeListener(new SettingCheckListener(this, 0));

        pushAgreeText = view.findViewById(R.id.tv_mkt_push_result);
        mailAgreeText = view.findViewById(R.id.tv_mkt_mail_result);

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Using the view lifecycle owner ties the observer to the view, so it stops when the view
        // is destroyed and a recreated view gets a new observer.
        viewModel.observeUserInfo(getViewLifecycleOwner(), new MultiActionListener(this, 3));
    }

    /**
     * On error the message is shown and the switch is set back to !agree. setChecked notifies the
     * check listener registered in onViewCreated whenever the state actually changes.
     */
    public final void setMarketingPush(boolean agree) {
        // The inner onAgreeChanged receives its own agree argument, which shadows the requested
        // value; the message depends on that argument.
        AgreeCallback callback = new AgreeCallback() {
            @Override
            public final void onError(BaseResponse.Error error) {
                showMessage(error.getMessage());
                // Example: turning the switch on sends "Y"; if the server returns an error, the
                // message is shown and the switch goes back to off.
                pushAgreeSwitch.setChecked(!agree);
            }

            @Override
            public final void onAgreeChanged(boolean agree, Date date) {
                if (agree) {
                    // Only an agreement produces a message, made of the string followed by the
                    // formatted date; a withdrawal shows nothing.
                    showMessage(getString(R.string.dlg_mkt_push) + FormatUtil.formatDate(date));
                }
            }
        };
        // Errors from the push request go to a TokenRegisterHandler with kind 11, while the email
        // request below uses a ResponseErrorHandler with kind 12.
        viewModel.requestApi(
                ApiFactory.createCaptainApi().updatePushAgree(agree ? "Y" : "N"),
                new MarketingPushUpdater(viewModel, agree, callback),
                new TokenRegisterHandler(viewModel, 11)
        );

    }

    /**
     * Same flow as setMarketingPush, for email consent: the switch is reverted on error, and the
     * date is shown only after an agreement.
     */
    public final void setMarketingMail(boolean agree) {
        AgreeCallback callback = new AgreeCallback() {
            @Override
            public final void onError(BaseResponse.Error error) {
                showMessage(error.getMessage());
                mailAgreeSwitch.setChecked(!agree);
            }

            @Override
            public final void onAgreeChanged(boolean agree, Date date) {
                if (agree) {
                    showMessage(getString(R.string.dlg_mkt_mail) + FormatUtil.formatDate(date));
                }
            }
        };
        viewModel.requestApi(
                ApiFactory.createCaptainApi().updateEmailAgree(agree ? "Y" : "N"),
                new MarketingMailUpdater(viewModel, agree, callback),
                new ResponseErrorHandler(viewModel, 12)
        );
    }
}
