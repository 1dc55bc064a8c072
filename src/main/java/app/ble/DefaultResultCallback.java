/*
 * A ValueCallback whose handlers leave no lasting effect: onError only reads the message, and
 * onSuccess only casts the data to ApiInfo, throwing ClassCastException for any other type.
 */
package app.ble;

import net.garterex.b2c.network.response.ApiInfo;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class DefaultResultCallback
        implements ValueCallback {
    public DefaultResultCallback() {
    }

    @Override
    public final void onError(BaseResponse.Error error) {
        error.getMessage();
    }

    @Override
    public final void onSuccess(Object data) {
        final ApiInfo info = (ApiInfo) data;
    }
}
