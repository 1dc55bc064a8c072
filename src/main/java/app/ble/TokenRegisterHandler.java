/*
 * Serves the owner view model in two roles. As a task listener it takes the messaging token from a
 * finished instance ID task and saves it locally. When that token differs from the registered one
 * and a band number is set, it sends the token with the band number through the guest API's
 * updateWatchInfo. As a ResultCallback, type 0 loads a call list reply into the owner's callList,
 * and any other type shows the value as a Throwable.
 */
package app.ble;

import android.text.TextUtils;

import java.util.List;

import net.garterex.b2c.network.response.ApiCallItem;
import net.garterex.b2c.network.response.ApiCallList;
import net.garterex.b2c.network.response.BaseResponse;

import app.session.PrefManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import network.ApiFactory;

import com.google.firebase.iid.InstanceIdResult;

import callback.ResultCallback;

import util.AppLog;
import util.PrefStore;

public final class TokenRegisterHandler implements ResultCallback, OnCompleteListener<InstanceIdResult> {

  public final int type;
  public final ApiViewModel owner;

  @Override
  public final void onComplete(Task<InstanceIdResult> task) {
    ApiViewModel owner = this.owner;

    if (task.isSuccessful()) {
      InstanceIdResult instanceIdResult = task.getResult();
      String token = instanceIdResult.getToken();
      // The local key is written after every successful task, even when the token is empty or
      // unchanged; the comparison below reads the other key, PREF_FCM_TOKEN.
      PrefStore.putString("PREF_FCM_TOKEN_LOCAL", token);

        // Send the token only when it differs from the one already registered
        if (!TextUtils.isEmpty(token)) {
          String oldToken = PrefStore.getString("PREF_FCM_TOKEN", "");
          if (!token.equals(oldToken)) {
            int bandNo = PrefManager.getBandNo();
            final DefaultResultCallback publisher = new DefaultResultCallback();
            // Only a band number of 0 or more sends the token; a negative value skips the request.
            if (bandNo >= 0) {
              // The reply goes to a type 2 CaptainIdResponseHandler wrapping a new
              // DefaultResultCallback, and request failures are logged through AppLog::error.
              owner.requestApi(ApiFactory.createGuestApi()
                      .updateWatchInfo(bandNo, token),
                  new CaptainIdResponseHandler(publisher, 2),
                  AppLog::error);
            }
          }
        }
    } else {
      Exception exception = task.getException();
      exception.getMessage();
    }
  }

  @SuppressWarnings("unchecked")
  @Override public void onResult(Object value) {
    switch (type) {
    case 0: {
        ApiCallList result = (ApiCallList) value;
        ApiViewModel owner = this.owner;
        int code = result.getResponseCode();
        switch (code) {
          case -1:
            List<ApiCallItem> list = result.getList();
            // The whole cached list is replaced with the reply's list; CallStatusUpdater later
            // edits this same list in place.
            owner.callList.setValue(list);
            break;
          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;
          default:
            BaseResponse.Error error = result.getError();
            error.toString();
            owner.postMessage(error.getMessage());
            break;
        }
      break;
    }
    // Any type other than 0 treats the value as a Throwable, so this handler also serves as the
    // error consumer for a request.
    default: {
        owner.showError((Throwable) value);
      break;
    }
    }
  }

  public TokenRegisterHandler(ApiViewModel owner, int type) {
    this.type = type;
    this.owner = owner;
  }
}
