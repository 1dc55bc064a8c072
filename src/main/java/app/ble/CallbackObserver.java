/*
 * Adapts a LiveData observer to a ResultCallback. The type number picks the expected value class:
 * 0 a connection state, 1 a call item, 2 report info, and any other a Boolean. Each value is cast,
 * then forwarded, and any Throwable from the callback is dropped so it does not reach the LiveData
 * dispatch.
 */
package app.ble;

import androidx.lifecycle.Observer;

import net.garterex.b2c.network.response.ApiCallItem;
import net.garterex.b2c.network.response.ApiReportInfo;

import callback.ResultCallback;

public final class CallbackObserver implements Observer {

  /**
   * Set at construction and never changed; it must match the class the observed LiveData holds.
   */
  public final int type;
  public final ResultCallback callback;

  @SuppressWarnings("unchecked")
  @Override public final void onChanged(Object value) {
    // The cast stays outside the try, so only the callback's failures are swallowed
    switch (type) {
    case 0: {
      BleViewModel.ConnectionState state = (BleViewModel.ConnectionState) value;
      try {
        callback.onResult(state);
      } catch (Throwable ignored) {
      }
      break;
    }
    case 1: {
      ApiCallItem item = (ApiCallItem) value;
      try {
        callback.onResult(item);
      } catch (Throwable ignored) {
      }
      break;
    }
    case 2: {
      ApiReportInfo info = (ApiReportInfo) value;
      try {
        callback.onResult(info);
      } catch (Throwable ignored) {
      }
      break;
    }
    // Any type other than 0 to 2 lands here. A null value passes the cast and reaches the callback
    // as null.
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

  public CallbackObserver(ResultCallback callback, int type) {
    this.type = type;
    this.callback = callback;
  }
}
