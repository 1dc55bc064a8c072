/*
 * Handles the reply to a marketing mail consent change. On success it writes the chosen flag into
 * the owner's cached user info and posts that info again so observers see it. It then reports the
 * flag and the info's mail consent date to the AgreeCallback. Codes 301, 302 and 304 go to
 * onAuthFailed, and other codes pass the reply's error to the callback.
 */
package app.ble;

import net.garterex.b2c.network.response.ApiUserInfo;
import net.garterex.b2c.network.response.BaseResponse;

import network.AgreeCallback;

import callback.ResultCallback;

public final class MarketingMailUpdater implements ResultCallback {

  public final ApiViewModel owner;
  public final boolean agree;
  public final AgreeCallback callback;

  @Override public void onResult(Object t) {
    ApiViewModel owner = this.owner;
    boolean optIn = this.agree;
    AgreeCallback callback = this.callback;
    BaseResponse param = (BaseResponse) t;
    int code = param.getResponseCode();
    switch (code) {
      case -1: {
        // The user info must already be cached in the owner, since the flag is written straight
        // into the object it holds.
        ApiUserInfo info = owner.userInfo.getValue();
        info.setMarketingMailAgree(optIn);
        owner.userInfo.setValue(info);
        callback.onAgreeChanged(optIn,
            owner.userInfo.getValue()
                .getMarketingMailAgreeDate());
        break;
      }
      case 304:
      case 301:
      case 302:
        owner.onAuthFailed();
        break;
      // The callback gets the whole error object rather than only its message.
      default: {
        BaseResponse.Error body = param.getError();
        body.toString();
        callback.onError(body);
        break;
      }
    }
  }

  public MarketingMailUpdater(ApiViewModel owner,
      boolean optIn,
      AgreeCallback callback) {
    this.owner = owner;
    this.agree = optIn;
    this.callback = callback;
  }
}
