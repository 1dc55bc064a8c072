/*
 * Forwards LiveData changes to a ResultCallback, with the type number choosing the cast: 0 and 1
 * both expect a CharSequence, 2 user info, 3 a List, and any other a Boolean. A Throwable from the
 * callback is caught and dropped, but a value of the wrong class still throws from the cast before
 * the try.
 */
package app.ble;

import androidx.lifecycle.Observer;

import java.util.List;

import net.garterex.b2c.network.response.ApiUserInfo;

import callback.ResultCallback;

public final class StringObserver implements Observer {

  public final int type;
  public final ResultCallback callback;

  @SuppressWarnings("unchecked")
  @Override public final void onChanged(Object value) {
    switch (type) {
    case 0: {
      CharSequence sequence = (CharSequence) value;
      try {
        callback.onResult(sequence);
      } catch (Throwable ignored) {
      }
      break;
    }
    // Handled exactly like type 0, so either number works for a text value.
    case 1: {
      CharSequence sequence = (CharSequence) value;
      try {
        callback.onResult(sequence);
      } catch (Throwable ignored) {
      }
      break;
    }
    case 2: {
      ApiUserInfo info = (ApiUserInfo) value;
      try {
        callback.onResult(info);
      } catch (Throwable ignored) {
      }
      break;
    }
    case 3: {
      List list = (List) value;
      try {
        callback.onResult(list);
      } catch (Throwable ignored) {
      }
      break;
    }
    // Any type above 3, or below 0, expects a Boolean; a null value reaches the callback as null.
    default: {
      Boolean flag = (Boolean) value;
      try {
        callback.onResult(flag);
      } catch (Throwable ignored) {
      }
      break;
    }
    }
  }

  public StringObserver(ResultCallback callback, int type) {
    this.type = type;
    this.callback = callback;
  }
}
