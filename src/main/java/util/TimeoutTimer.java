/*
 * A single-shot delay on the main looper. start posts a runnable that reports its event after
 * TIMEOUT_MILLIS, and a later start or cancel withdraws the earlier one, so at most one timeout is
 * pending.
 */
package util;

import android.os.Handler;
import android.os.Looper;

/**
 * One-shot timer on the main looper. start(event) re-arms it; when it runs out the listener gets
 * onEvent(event).
 */
public final class TimeoutTimer {

    public interface ScanEventListener {
        void onEvent(int event);
    }

    /**
     * BLE connect and write timeout in milliseconds.
     */
    public static final long TIMEOUT_MILLIS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ScanEventListener listener;
    /**
     * The runnable now armed, or null. It is read and written only under this object's lock.
     */
    private Runnable pending;

    public TimeoutTimer(ScanEventListener listener) {
        this.listener = listener;
    }

    public synchronized void start(final int event) {
        cancel();
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (TimeoutTimer.this) {
                    // A runnable that a later start replaced, but which was already running, is
                    // ignored, so only the latest start can fire.
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                // The listener is called outside the lock, on the main thread.
                listener.onEvent(event);
            }
        };
        handler.postDelayed(pending, TIMEOUT_MILLIS);
    }

    public synchronized void cancel() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
