/*
 * Reports a response to a ValueCallback, choosing by response code alone: -1 gives onSuccess with
 * the item unchanged, any other code gives onError with the response's error. Kinds 0, 1 and the
 * default read the item as BaseResponse; kind 2 reads it as ApiFindPasswordVerify. No code is
 * treated as an expired session, so 301, 302 and 304 also go to onError.
 */
package app.ble;

import net.garterex.b2c.network.response.ApiFindPasswordVerify;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;
import callback.ResultCallback;

public final class PasswordVerifyResponseHandler implements ResultCallback {

    public final ValueCallback callback;
    public final int kind;

    public PasswordVerifyResponseHandler(ValueCallback callback, int kind) {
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
                    // The callback receives the error object itself, not its text.
                    callback.onError(error);
                }
                else {
                    callback.onSuccess(item);
                }
                break;
            case 1:
                if (((BaseResponse) item).getResponseCode() != -1) {
                    BaseResponse.Error error = ((BaseResponse) item).getError();
                    error.toString();
                    callback.onError(error);
                }
                else {
                    callback.onSuccess(item);
                }
                break;
            case 2:
                // Kind 2 requires an ApiFindPasswordVerify item; any other BaseResponse here
                // throws ClassCastException.
                if (((ApiFindPasswordVerify) item).getResponseCode() != -1) {
                    BaseResponse.Error error = ((ApiFindPasswordVerify) item).getError();
                    error.toString();
                    callback.onError(error);
                }
                else {
                    callback.onSuccess(item);
                }
                break;
            default:
                // Kinds beyond 2, such as 3 or -1, fall through to this BaseResponse branch.
                if (((BaseResponse) item).getResponseCode() != -1) {
                    BaseResponse.Error error = ((BaseResponse) item).getError();
                    error.toString();
                    callback.onError(error);
                }
                else {
                    callback.onSuccess(item);
                }
                break;
        }
    }


}
