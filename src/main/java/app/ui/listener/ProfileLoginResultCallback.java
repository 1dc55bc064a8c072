/*
 * Handles the profile login response on ProfileLoginFragment. Success runs three steps in order;
 * an error only shows the server message.
 */
package app.ui.listener;

import android.os.Bundle;

import com.squareup.phrase.Phrase;

import net.garterex.b2c.R;
import net.garterex.b2c.fragment.ProfileLoginFragment;
import net.garterex.b2c.network.response.ApiLoginProfile;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

/**
 * Reacts to a profile login: greets the user by name, starts the RTM service and leaves for the
 * main screen.
 */
public final class ProfileLoginResultCallback implements ValueCallback {
    public final ProfileLoginFragment fragment;

    public ProfileLoginResultCallback(ProfileLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        // Same raw-type cast as the other profile callbacks; the value must be an ApiLoginProfile.
        ApiLoginProfile resp = (ApiLoginProfile) o;
        Phrase greeting = Phrase.from(fragment.getResources(), R.string.hello_login);
        // Fills the "name" placeholder of the greeting string with the profile's name.
        greeting.put("name", resp.getName());
        fragment.showToastText(greeting.format());

        fragment.startRtmService();
        // Navigation runs last, after the toast and service start.
        fragment.navController.navigate(R.id.action_global_main, new Bundle(), null);
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }
}
