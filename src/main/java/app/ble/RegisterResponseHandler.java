/*
 * Dispatches a response by kind, with payload and callback typed as Object so one class covers
 * three flows. Kind 0 hands a scanner list to ApiViewModel.invokeHandleScanner; kind 1 sorts a
 * single Scanner by response code into success, completion, auth failure or error; every other
 * kind treats payload as a captain id and records it after a successful registration.
 */
package app.ble;

import android.text.TextUtils;

import net.garterex.b2c.network.response.ApiScannerList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Scanner;
import net.garterex.b2c.widget.StepView;
import network.CompletableCallback;
import network.FullCallback;
import network.ValueCallback;
import callback.ResultCallback;
import util.PrefStore;

public final class RegisterResponseHandler implements ResultCallback {

    /**
     * Holds an ApiViewModel for kinds 0 and 1 and a String captain id for all others; a mismatch
     * throws ClassCastException in accept.
     */
    public final Object payload;
    public final Object callback;
    // Selects which kind of response this handler processes
    public final int kind;

    public RegisterResponseHandler(Object owner, Object callback, int kind) {
        this.kind = kind;
        payload = owner;
        this.callback = callback;
    }

    @Override
    public final void accept(Object any) {
        switch (kind) {
            case 0:
                ApiViewModel.invokeHandleScanner((ApiViewModel) payload, (FullCallback) callback, (ApiScannerList) any);
                break;
            case 1:
                invokeHandleScannerResponse((ApiViewModel) payload, (CompletableCallback) callback, (Scanner) any);
                break;
            default:
                invokeHandleBaseResponse((String) payload, (ValueCallback) callback, (BaseResponse) any);
                break;

        }
    }

    private void invokeHandleBaseResponse(String captainId, ValueCallback callback,
                                          BaseResponse resp) {
        // A response code of -1 means success
        if (resp.getResponseCode() != -1) {
            BaseResponse.Error error = resp.getError();
            error.toString();
            callback.onError(error);
        }
        else {
            // The id is saved even when empty, but only a non-empty id resets the stored step to
            // StepView.Step.START.
            PrefStore.putString("PREF_LAST_REG_CAPTAIN_ID", captainId);
            if (!TextUtils.isEmpty(captainId)) {
                PrefStore.putInt("PREF_CURRENT_STATER_STEP", StepView.Step.START.position);
            }
            callback.onSuccess(resp);
        }
    }

    private void invokeHandleScannerResponse(ApiViewModel api, CompletableCallback callback, Scanner scanner) {
        // Codes 202 and 401 end the flow through onComplete with no value or error; 301, 302 and
        // 304 go only to api.onAuthFailed, so the callback gets no call at all.
        switch (scanner.getResponseCode()) {
            case -1:
                callback.onSuccess(scanner);
                break;
            case 202:
            case 401:
                callback.onComplete();
                break;
            case 304:
            case 301:
            case 302:
                api.onAuthFailed();
                break;
            default:
                BaseResponse.Error error = scanner.getError();
                error.toString();
                callback.onError(error);
                break;
        }
    }

}
