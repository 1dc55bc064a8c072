/*
 * Leaves the locale screen by navigating up once the request succeeds. On error it shows the
 * server message and keeps the screen open.
 */
package app.ui.listener;

import net.garterex.b2c.fragment.LocaleFragment;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class LocaleCallback implements ValueCallback<BaseResponse> {
    public final LocaleFragment fragment;

    public LocaleCallback(LocaleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        fragment.navigateUp();
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessage(error.getMessage());
    }
}
