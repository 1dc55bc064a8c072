/*
 * Handles the reply to a call status change. On success (-1) it sets the new status on the call
 * item and, when the status becomes "P" with no user assigned, fills in the logged-in user. It
 * then puts the item into the owner's cached call list and calls refreshIat for division "T".
 * Codes 501, 502 and 504 call refreshIat and show the error message. Codes 301, 302 and 304 go to
 * onAuthFailed, and any other code posts the error message.
 */
package app.ble;

import android.text.TextUtils;

import java.util.List;

import net.garterex.b2c.network.response.ApiCallItem;
import net.garterex.b2c.network.response.BaseResponse;

import app.session.PrefManager;

import callback.ResultCallback;

/**
 * Holds the view model, call item and target status captured when the request was sent, and reads
 * them back when the reply arrives.
 */
public final class CallStatusUpdater implements ResultCallback {

  public final ApiViewModel owner;
  public final ApiCallItem call;
  public final String status;

  @SuppressWarnings("unchecked")
  @Override public void onResult(Object value) {
    ApiViewModel owner = this.owner;
    ApiCallItem call = this.call;
    String status = this.status;
    final BaseResponse baseResponse = (BaseResponse) value;
    int code = baseResponse.getResponseCode();
    switch (code) {
      case -1:
        // Nothing changes when the call already has the requested status (compared ignoring case),
        // so a repeated reply leaves the list untouched and skips refreshIat.
        if (!call.getStatus().equalsIgnoreCase(status)) {
          call.setStatus(status);
          if (status.equalsIgnoreCase("P") && TextUtils.isEmpty(call.getUser_id())) {
            call.setUser_id(PrefManager.getLoginId());
            call.setUser_name(PrefManager.getLoginName());
          }
          // Replace the matching call in the cached list
          List<ApiCallItem> items = (List<ApiCallItem>) owner.callList.getValue();
          // Items are matched by call number and only the first match is replaced. setValue posts
          // the same list instance again so observers see the edit; with no match the list is not
          // posted again.
          if (items != null) {
            int callNumber = call.getCall_no();
            for (int i = 0; i < items.size(); i++) {
              if (items.get(i).getCall_no() == callNumber) {
                items.set(i, call);
                owner.callList.setValue(items);
                break;
              }
            }
          }
          // This check is case-sensitive, unlike the status comparison above.
          if (call.getDivision().equals("T")) {
            owner.refreshIat();
          }
        }
        break;
      case 504:
      case 501:
      case 502:
        // refreshIat runs before the error message is set, so the refresh starts even though the
        // request failed.
        owner.refreshIat();
        BaseResponse.Error error1 = baseResponse.getError();
        error1.toString();
        String refreshMessage = error1.getMessage();
        owner.statusMessage.setValue(refreshMessage);
        break;
      case 304:
      case 301:
      case 302:
        owner.onAuthFailed();
        break;
      default:
        BaseResponse.Error error2 = baseResponse.getError();
        error2.toString();
        owner.postMessage(error2.getMessage());
        break;
    }
  }

  public CallStatusUpdater(ApiViewModel owner,
      ApiCallItem call,
      String status) {
    this.owner = owner;
    this.call = call;
    this.status = status;
  }
}
