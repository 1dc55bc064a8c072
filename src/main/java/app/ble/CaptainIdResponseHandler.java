/*
 * Routes a finished request's response to a ValueCallback, choosing the response type by kind: 0
 * as BaseResponse, 1 as ApiFindCaptainId, anything else as ApiInfo. In every case a code of -1
 * gives onSuccess with the unchanged item, and any other code gives onError with the response's
 * error.
 */
package app.ble;

import net.garterex.b2c.network.response.ApiFindCaptainId;
import net.garterex.b2c.network.response.ApiInfo;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;
import callback.ResultCallback;

public final class CaptainIdResponseHandler implements ResultCallback {

    public final ValueCallback callback;
    public final int kind;

    public CaptainIdResponseHandler(ValueCallback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void accept(Object item) {
        switch (kind) {
            case 0:
                if (((BaseResponse) item).getResponseCode() != -1) {
                    BaseResponse.Error error = ((BaseResponse) item).getError();
                    error.toString();
                    callback.onError(error);
                }
                else {
                    callback.onSuccess(item);
                }
                break;
            case 1:
                // The cast must match the kind the handler was built with; an item of another type
                // throws ClassCastException before the callback runs.
                if (((ApiFindCaptainId) item).getResponseCode() != -1) {
                    BaseResponse.Error error = ((ApiFindCaptainId) item).getError();
                    error.toString();
                    callback.onError(error);
                }
                else {
                    callback.onSuccess(item);
                }
                break;
            default:
                // Every kind other than 0 and 1, for example 2 or -5, lands here and expects an
                // ApiInfo.
                if (((ApiInfo) item).getResponseCode() != -1) {
                    callback.onError(((ApiInfo) item).getError());
                }
                else {
                    callback.onSuccess(item);
                }
                break;
        }
    }


}
