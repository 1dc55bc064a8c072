package app.ble;

import android.text.TextUtils;

import java.util.List;

import net.garterex.b2c.network.response.ApiCallItem;
import net.garterex.b2c.network.response.ApiCallList;
import net.garterex.b2c.network.response.BaseResponse;

import app.session.PrefManager;

import tasks.PendingTask;
import tasks.TaskCompleteListener;

import network.ApiFactory;

import messaging.TokenResult;

import handler.ResultCallback;

import util.PrefStore;

/**
 * As a task listener it syncs the push token. As a ResultCallback, type 0 loads the call list and
 * any other type passes a Throwable to owner.handleError.
 */
public final class TokenRegisterHandler implements ResultCallback, TaskCompleteListener {

  public final int type;
  public final ApiViewModel owner;

  @Override
  public final void onComplete(PendingTask task) {
    ApiViewModel owner = this.owner;

    if (task.isSuccessful()) {
      TokenResult instanceIdResult = (TokenResult) task.getResult();
      String token = instanceIdResult.getToken();
      // The local copy is written on every successful fetch, even when the token is empty or
      // unchanged.
      PrefStore.putString("PREF_FCM_TOKEN_LOCAL", token);

        // Send the token only when it differs from the one already registered
        if (!TextUtils.isEmpty(token)) {
          String oldToken = PrefStore.getString("PREF_FCM_TOKEN", "");
          if (!token.equals(oldToken)) {
            int bandNo = PrefManager.getBandNo();
            final TokenSyncState publisher = new TokenSyncState();
            // The token is sent only for a band number of zero or more. Otherwise it stays only in
            // the local preference.
            if (bandNo >= 0) {
              owner.requestApi(ApiFactory.createGuestApi()
                      .updateFcmToken(bandNo, token),
                  new ErrorRetryAction(publisher, 2),
                  androidx.activity.e_2.f);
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
            owner.callList.j (list);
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
    default: {
        owner.handleError((Throwable) value);
      break;
    }
    }
  }

  public TokenRegisterHandler(ApiViewModel owner, int type) {
    this.type = type;
    this.owner = owner;
  }
}
