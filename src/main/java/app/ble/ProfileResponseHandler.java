/*
 * Routes one API reply to the owner and a ValueCallback; the caller's type number decides how the
 * value is cast and handled. Type 0 is user info: on success it saves the store name in
 * preferences, caches the info in the owner and passes it on. Types 1 and 2 pass on a report call
 * and a bell message list. Types 3, 4 and the default pass on a plain BaseResponse. Every branch
 * sends 301, 302 and 304 to onAuthFailed, and only the default branch rewrites code 105 to a
 * localized duplicate-profile message.
 */
package app.ble;

import net.garterex.b2c.R;
import net.garterex.b2c.network.response.ApiBellMessageList;
import net.garterex.b2c.network.response.ApiReportCall;
import net.garterex.b2c.network.response.ApiUserInfo;
import net.garterex.b2c.network.response.BaseResponse;

import app.session.PrefManager;

import network.ValueCallback;

import callback.ResultCallback;

public final class ProfileResponseHandler implements ResultCallback {

  /**
   * Fixed at construction; it decides which class the reply is cast to, so a mismatch throws
   * ClassCastException before any code is read.
   */
  public final int type;
  public final ApiViewModel owner;
  public final ValueCallback callback;

  @SuppressWarnings("unchecked")
  @Override public void onResult(Object value) {
    // A response code of -1 marks success
    switch (type) {
    case 0: {
        ApiUserInfo result = (ApiUserInfo) value;
        int code = result.getResponseCode();
        switch (code) {
          case -1:
            // Preferences are written before the info is cached and before the callback runs, so
            // code reacting to either already sees the new store name.
            PrefManager.setStoreName(result.getStoreName());
            owner.userInfo.setValue(result);
            callback.onSuccess(result);
            break;
          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;
          default:
            // Unlike the other types, a type 0 failure is not reported to the callback. The
            // message is posted through the owner, so the callback only ever hears of success.
            BaseResponse.Error error = result.getError();
            error.toString();
            owner.postMessage(error.getMessage());
            break;
        }
      break;
    }
    case 1: {
        ApiReportCall reportCall = (ApiReportCall)value;
        int code = reportCall.getResponseCode();
        switch (code) {
          case -1:
            callback.onSuccess(reportCall);
            break;

          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;
          default:
            BaseResponse.Error apiError = reportCall.getError();
            apiError.toString();
            callback.onError(apiError);
            break;
        }
      break;
    }
    case 2: {
        ApiBellMessageList result = (ApiBellMessageList) value;
        int code = result.getResponseCode();
        switch (code) {
          case -1:
            callback.onSuccess(result);
            break;

          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;
          default:
            BaseResponse.Error error = result.getError();
            error.toString();
            callback.onError(error);
            break;
        }

      break;
    }
    // Types 3 and 4 run the same handling as each other; they differ only in the number the caller
    // passes.
    case 3: {
        BaseResponse result = (BaseResponse) value;
        int code = result.getResponseCode();
        switch (code) {
          case -1:
            callback.onSuccess(result);
            break;

          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;
          default:
            BaseResponse.Error error = result.getError();
            error.toString();
            callback.onError(error);
            break;
        }

      break;
    }
    case 4: {
        BaseResponse result = (BaseResponse) value;
        int code = result.getResponseCode();
        switch (code) {
          case -1:
            callback.onSuccess(result);
            break;

          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;
          default:
            BaseResponse.Error error = result.getError();
            error.toString();
            callback.onError(error);
            break;
        }

      break;
    }
    // Every type above 4, and any negative type, arrives here.
    default: {
        BaseResponse result = (BaseResponse) value;
        int code = result.getResponseCode();
        switch (code) {
          case -1:
            callback.onSuccess(result);
            break;

          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;

          // Code 105 keeps the server's error object but replaces its message with the
          // error_profile_duplicated string, resolved through the owner, before the callback gets
          // it.
          case 105:
            BaseResponse.Error error = result.getError();
            error.changeMessage(owner.getString(R.string.error_profile_duplicated).toString());
            callback.onError(error);
            break;

          default:
            BaseResponse.Error error1 = result.getError();
            error1.toString();
            callback.onError(error1);
            break;
        }
        break;
    }
    }
  }

  public ProfileResponseHandler(ApiViewModel owner,
      ValueCallback callback,
      int type) {
    this.type = type;
    this.owner = owner;
    this.callback = callback;
  }
}
