/*
 * Finishes the terms, bell list, profile list and several other requests for an ApiViewModel,
 * choosing a branch by kind. Each branch reads the response code: -1 is success, 301, 302 and 304
 * call owner.onAuthFailed without notifying the callback, and other codes go to the callback's
 * onError. Kind 0 instead stores both terms texts on success and posts failures to the owner, and
 * kind 3 replaces the message for code 105. The default kind expects a FullCallback; all others
 * expect a ValueCallback.
 */
package app.ble;

import net.garterex.b2c.R;
import net.garterex.b2c.network.response.ApiBellList;
import net.garterex.b2c.network.response.ApiProfileList;
import net.garterex.b2c.network.response.ApiTerms;
import net.garterex.b2c.network.response.BaseResponse;
import network.FullCallback;
import network.ValueCallback;
import callback.ResultCallback;
import util.PrefStore;

public final class TermsAndListResponseHandler implements ResultCallback {

    public final ApiViewModel owner;
    /**
     * Typed as Object because the default kind casts it to FullCallback while kinds 0 to 5 cast it
     * to ValueCallback; passing the wrong one fails with ClassCastException.
     */
    public final Object callback;
    public final int kind;

    public TermsAndListResponseHandler(ApiViewModel owner, Object callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void accept(Object any) {
        switch (kind) {
            case 0: {
                // Only the success path uses this callback; a failed terms request reaches the
                // user through owner.postMessage, and the callback is never told.
                ValueCallback valueCallback = (ValueCallback) callback;
                ApiTerms terms = (ApiTerms) any;
                if (terms.getResponseCode() != -1) {
                    BaseResponse.Error error = terms.getError();
                    error.toString();
                    // Every code other than -1 lands here, including 301, 302 and 304, so an
                    // expired session does not trigger onAuthFailed for terms.
                    owner.postMessage(error.getMessage());
                }
                else {
                    // Both preferences are written before onSuccess, so the callback can read the
                    // stored privacy and service terms right away.
                    PrefStore.putString("PREF_PRIVACY_TERMS", terms.getPrivacy());
                    PrefStore.putString("PREF_SERVICE_TERMS", terms.getTerms());
                    valueCallback.onSuccess(terms);
                }
                break;
            }
            case 1: {
                ValueCallback valueCallback = (ValueCallback) callback;
                // The ApiBellList cast checks the type, but the rest of the branch only uses
                // BaseResponse methods.
                BaseResponse response = (ApiBellList) any;
                int responseCode = response.getResponseCode();
                if (responseCode != -1) {
                    // 304, 301 and 302 are handled as an expired session
                    if (responseCode != 304 && responseCode != 301 && responseCode != 302) {
                        BaseResponse.Error error = response.getError();
                        error.toString();
                        valueCallback.onError(error);
                    }
                    else {
                        owner.onAuthFailed();
                    }
                }
                else {
                    valueCallback.onSuccess(response);
                }
                break;
            }
            case 2: {
                ValueCallback valueCallback = (ValueCallback) callback;
                // Same flow as kind 1, for an ApiProfileList item.
                BaseResponse response = (ApiProfileList) any;
                int responseCode = response.getResponseCode();
                if (responseCode != -1) {
                    if (responseCode != 304 && responseCode != 301 && responseCode != 302) {
                        BaseResponse.Error error = response.getError();
                        error.toString();
                        valueCallback.onError(error);
                    }
                    else {
                        owner.onAuthFailed();
                    }
                }
                else {
                    valueCallback.onSuccess(response);
                }
                break;
            }
            case 3: {
                ValueCallback valueCallback = (ValueCallback) callback;
                BaseResponse response = (BaseResponse) any;
                int responseCode = response.getResponseCode();
                if (responseCode != -1) {
                    // Code 105 is checked first, so it always gets the localized duplicate-profile
                    // text from R.string.error_profile_duplicated; for example, a 105 response
                    // reaches onError with that text instead of the error's own message.
                    if (responseCode != 105) {
                        if (responseCode != 304 && responseCode != 301 && responseCode != 302) {
                            BaseResponse.Error error = response.getError();
                            error.toString();
                            valueCallback.onError(error);
                        }
                        else {
                            // Code 105 never reaches here because it was caught above, so only
                            // 301, 302 and 304 count as an auth failure.
                            owner.onAuthFailed();
                        }
                    }
                    else {
                        BaseResponse.Error error = response.getError();
                        error.changeMessage(owner.getString(R.string.error_profile_duplicated).toString());
                        valueCallback.onError(error);
                    }
                }
                else {
                    valueCallback.onSuccess(response);
                }
                break;
            }
            case 4: {
                ValueCallback valueCallback = (ValueCallback) callback;
                BaseResponse response = (BaseResponse) any;
                int responseCode = response.getResponseCode();
                // Kinds 4 and 5 follow the same rules as kind 2, with a plain BaseResponse item.
                if (responseCode != -1) {
                    if (responseCode != 304 && responseCode != 301 && responseCode != 302) {
                        BaseResponse.Error error = response.getError();
                        error.toString();
                        valueCallback.onError(error);
                    }
                    else {
                        owner.onAuthFailed();
                    }
                }
                else {
                    valueCallback.onSuccess(response);
                }
                break;
            }
            case 5: {
                ValueCallback valueCallback = (ValueCallback) callback;
                BaseResponse response = (BaseResponse) any;
                int responseCode = response.getResponseCode();
                if (responseCode != -1) {
                    if (responseCode != 304 && responseCode != 301 && responseCode != 302) {
                        BaseResponse.Error error = response.getError();
                        error.toString();
                        valueCallback.onError(error);
                    }
                    else {
                        owner.onAuthFailed();
                    }
                }
                else {
                    valueCallback.onSuccess(response);
                }
                break;
            }
            default: {
                // Any kind above 5 or below 0, for example 6, lands here and needs a FullCallback,
                // whose onError and onSuccess receive the same values as in the ValueCallback
                // branches.
                FullCallback fullCallback = (FullCallback) callback;
                BaseResponse response = (BaseResponse) any;
                int responseCode = response.getResponseCode();
                if (responseCode != -1) {
                    if (responseCode != 304 && responseCode != 301 && responseCode != 302) {
                        BaseResponse.Error error = response.getError();
                        error.toString();
                        fullCallback.onError(error);
                    }
                    else {
                        // On this path the FullCallback gets neither onError nor onSuccess.
                        owner.onAuthFailed();
                    }
                }
                else {
                    fullCallback.onSuccess(response);
                }
                break;
            }
        }
    }

}
