/*
 * Finishes the two login requests for an ApiViewModel. Kind 0 reads the response as a captain
 * login and, on success, saves the token, id, encoded password, name, store and band numbers
 * before notifying the owner and then the callback. Any other kind reads it as a profile login,
 * which saves the staff token, login id and name, or sends codes 301, 302 and 304 to
 * owner.onAuthFailed. Other failures reach callback.onError.
 */
package app.ble;

import android.text.TextUtils;

import app.session.PrefManager;
import util.PacketChecksum;
import net.garterex.b2c.network.response.ApiLoginCaptain;
import net.garterex.b2c.network.response.ApiLoginProfile;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;
import callback.ResultCallback;
import util.PrefStore;

public final class LoginResponseHandler implements ResultCallback {

    public final ApiViewModel owner;
    // Password for the captain login, login id for the profile login
    public final String password;
    public final ValueCallback callback;
    public final int kind;

    public LoginResponseHandler(ApiViewModel owner, String password, ValueCallback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final void accept(Object any) {
        switch (kind) {
            // Preferences are written before owner.onLoginSuccess and callback.onSuccess, so both
            // already see the new session values.
            case 0: {
                ApiLoginCaptain captain = (ApiLoginCaptain) any;
                if (captain.getResponseCode() != -1) {
                    BaseResponse.Error error = captain.getError();
                    error.toString();
                    callback.onError(error);
                }
                else {
                    PrefStore.putString("PREF_CAPTAIN_TOKEN", captain.getToken());
                    PrefStore.putString("PREF_CAPTAIN_ID", captain.getUserId());
                    // An empty or null password stores an empty string instead of an encoded
                    // value.
                    PrefStore.putString("PREF_CAPTAIN_PW", !TextUtils.isEmpty(password) ? PacketChecksum.encode(password) : "");
                    PrefStore.putString("PREF_CAPTAIN_NAME", captain.getUserName());
                    PrefManager.setStoreNo(captain.getStoreNo());
                    PrefManager.setStoreName(captain.getStoreName());
                    PrefManager.setBandNo(captain.getBandNo());
                    owner.onLoginSuccess();
                    callback.onSuccess(captain);
                }
                break;
            }
            default: {
                ApiLoginProfile profile = (ApiLoginProfile) any;
                int responseCode = profile.getResponseCode();
                if (responseCode != -1) {
                    // Codes 301, 302 and 304 skip callback.onError entirely: the callback hears
                    // nothing and only the owner handles the failure.
                    if (responseCode != 304 && responseCode != 301 && responseCode != 302) {
                        BaseResponse.Error error = profile.getError();
                        error.toString();
                        callback.onError(error);
                    }
                    else {
                        owner.onAuthFailed();
                    }
                }
                else {
                    PrefManager.setStaffToken(profile.getToken());
                    // Stored as given, without the encoding applied to the captain password.
                    PrefStore.putString("PREF_LOGIN_ID", password);
                    PrefManager.setLoginName(profile.getName());
                    owner.onLoginSuccess();
                    // The logged-in flag is set after owner.onLoginSuccess, so code run inside
                    // that call still sees the flag as it was before.
                    PrefManager.setProfileLoggedIn(true);
                    callback.onSuccess(profile);
                }
                break;
            }
        }
    }

}
