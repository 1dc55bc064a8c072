/*
 * Routes one reply to a report or bell request, with the type number choosing the reply class: 0 a
 * daily report list, 1 a monthly report list, 2 to 4 a plain BaseResponse, and any other a Bell.
 * Success (-1) goes to onSuccess, codes 301, 302 and 304 go to onAuthFailed, and the rest pass the
 * reply's error to onError. The Bell branch also treats 202 and 401 as completion with no value,
 * which needs the callback to be a CompletableCallback.
 */
package app.ble;

import net.garterex.b2c.network.response.ApiReportDailyList;
import net.garterex.b2c.network.response.ApiReportMonthlyList;
import net.garterex.b2c.network.response.BaseResponse;
import net.garterex.b2c.network.response.Bell;

import network.CompletableCallback;
import network.ValueCallback;

import callback.ResultCallback;

public final class ReportResponseHandler implements ResultCallback {

  /**
   * Chosen by the caller at construction; a reply of another class fails at the cast in the
   * matching branch.
   */
  public final int type;
  public final ApiViewModel owner;
  public final ValueCallback callback;

  @SuppressWarnings("unchecked")
  @Override public void onResult(Object value) {
    // A response code of -1 marks success
    switch (type) {
    case 0: {
        ApiReportDailyList reportDailyList = (ApiReportDailyList)value;
        int code = reportDailyList.getResponseCode();
        switch (code) {
          case -1:
            callback.onSuccess(reportDailyList);
            break;

          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;
          default:
            BaseResponse.Error error = reportDailyList.getError();
            error.toString();
            callback.onError(error);
            break;
        }

      break;
    }
    case 1: {
        ApiReportMonthlyList monthlyList = (ApiReportMonthlyList)value;
        int code = monthlyList.getResponseCode();
        switch (code) {
          case -1:
            callback.onSuccess(monthlyList);
            break;

          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;
          default:
            BaseResponse.Error error = monthlyList.getError();
            error.toString();
            callback.onError(error);
            break;
        }

      break;
    }
    // Types 2, 3 and 4 share one handling; only the type number differs.
    case 2: {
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
    default: {
        // The callback is cast before the reply is read, so a plain ValueCallback fails here with
        // ClassCastException whatever the code is.
        CompletableCallback completableCallback = (CompletableCallback) callback;
        Bell result = (Bell) value;
        int code = result.getResponseCode();
        switch (code) {
          case -1:
            completableCallback.onSuccess(result);
            break;

          // 202 and 401 end the request through onComplete, so these codes reach neither onSuccess
          // nor onError.
          case 202:
          case 401:
            completableCallback.onComplete();
            break;

          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;
          default:
            BaseResponse.Error error1 = result.getError();
            error1.toString();
            completableCallback.onError(error1);
            break;
        }
        break;
    }
    }
  }

  public ReportResponseHandler(ApiViewModel owner,
      ValueCallback callback,
      int type) {
    this.type = type;
    this.owner = owner;
    this.callback = callback;
  }
}
