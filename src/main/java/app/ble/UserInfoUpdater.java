/*
 * Handles the reply to a user settings update. On success it copies each requested value that is
 * not null into the owner's cached user info and also saves the store name in preferences. It then
 * posts the info again and passes the reply to the callback. Codes 301, 302 and 304 go to
 * onAuthFailed, and other codes go to onError.
 */
package app.ble;

import net.garterex.b2c.network.response.ApiUserInfo;
import net.garterex.b2c.network.response.BaseResponse;

import app.session.PrefManager;

import network.ValueCallback;

import callback.ResultCallback;

public final class UserInfoUpdater implements ResultCallback {

  public final ApiViewModel owner;
  public final String storeName;
  /**
   * Null means the value was not part of the update; for example, an update with only retainTime
   * 30 changes that one field and leaves the cached store name and expire time as they were.
   */
  public final Integer expireTime;
  public final Integer retainTime;
  public final String locale;
  public final String timeZone;
  public final ValueCallback callback;

  @Override public void onResult(Object t) {
    ApiViewModel owner = this.owner;
    String storeName = this.storeName;
    Integer expireTime = this.expireTime;
    Integer retainTime = this.retainTime;
    String language = this.locale;
    String timezone = this.timeZone;
    ValueCallback callback = this.callback;
    BaseResponse param = (BaseResponse) t;
    int code = param.getResponseCode();
    switch (code) {
      case -1: {
        // Apply only the fields that were sent in the update
        ApiUserInfo info = owner.userInfo.getValue();
        if (storeName != null) {
          info.setStoreName(storeName);
          // The store name is the only value also saved in preferences, matching what
          // ProfileResponseHandler stores when it loads user info.
          PrefManager.setStoreName(storeName);
        }
        if (expireTime != null) {
          info.setExpireTime(expireTime);
        }
        if (retainTime != null) {
          info.setRetainTime(retainTime);
        }
        if (language != null) {
          info.setLocale(language);
        }
        if (timezone != null) {
          info.setTimeZone(timezone);
        }
        // Posts the same edited object again so LiveData observers are told of the in-place
        // changes.
        owner.userInfo.setValue(info);

        callback.onSuccess(param);
        break;
      }
      case 304:
      case 301:
      case 302:
        owner.onAuthFailed();
        break;
      default: {
        BaseResponse.Error body = param.getError();
        body.toString();
        callback.onError(body);
        break;
      }
    }
  }

  public UserInfoUpdater(ApiViewModel owner,
      String storeName,
      Integer expireTime,
      Integer retainTime,
      String language,
      String timeZone,
      ValueCallback callback) {
    this.owner = owner;
    this.storeName = storeName;
    this.expireTime = expireTime;
    this.retainTime = retainTime;
    this.locale = language;
    this.timeZone = timeZone;
    this.callback = callback;
  }
}
