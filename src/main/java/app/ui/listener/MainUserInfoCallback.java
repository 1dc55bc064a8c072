/*
 * Receives the outcome of a user-info request for MainFragment. On success the value is cast to
 * ApiUserInfo, so any other type throws ClassCastException; on failure the error's message is
 * shown on the fragment.
 */
package app.ui.listener;

import androidx.annotation.NonNull;

import net.garterex.b2c.fragment.MainFragment;
import net.garterex.b2c.network.response.ApiUserInfo;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class MainUserInfoCallback
        implements ValueCallback {

    public final MainFragment fragment;



    public MainUserInfoCallback(MainFragment fragment) {
        this.fragment = fragment;
    }



    @Override
    public final void onSuccess(Object value) {
        ApiUserInfo info = (ApiUserInfo) value;
    }



    @Override
    public final void onError(@NonNull BaseResponse.Error error) {
        this.fragment.showMessage(error.getMessage());
    }

}
