/*
 * Forwards LiveData changes to a ResultCallback, casting by type: 0 to a Long, 1 to a
 * CharSequence, and any other to an ArrayList. Any Throwable the callback throws is swallowed so
 * it does not reach the LiveData dispatch.
 */
package app.ble;

import androidx.lifecycle.Observer;

import java.util.ArrayList;

import callback.ResultCallback;

public final class SimpleCallbackObserver implements Observer {

  public final int type;
  public final ResultCallback callback;

  @SuppressWarnings("unchecked")
  @Override public final void onChanged(Object value) {
    switch (type) {
    case 0: {
      // The cast sits outside the try, so a value of the wrong class still throws out of
      // onChanged.
      Long number = (Long) value;
      try {
        callback.onResult(number);
      } catch (Throwable ignored) {
      }
      break;
    }
    case 1: {
      CharSequence sequence = (CharSequence) value;
      try {
        callback.onResult(sequence);
      } catch (Throwable ignored) {
      }
      break;
    }
    default: {
      ArrayList list = (ArrayList) value;
      try {
        callback.onResult(list);
      } catch (Throwable ignored) {
      }
      break;
    }
    }
  }

  public SimpleCallbackObserver(ResultCallback callback, int type) {
    this.type = type;
    this.callback = callback;
  }
}
