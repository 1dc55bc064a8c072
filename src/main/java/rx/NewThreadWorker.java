/*
 * Runs every scheduled task on one private thread, one at a time in submission order, until
 * disposed.
 */
package rx;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A Worker backed by one single-thread executor; disposing it shuts the executor down.
 */
public class NewThreadWorker extends Scheduler.Worker {
    public final ScheduledExecutorService executor;
    public volatile boolean disposed;

    public NewThreadWorker(ThreadFactory threadFactory) {
        executor = Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    @Override
    public Disposable scheduleTask(Runnable run, TimeUnit unit) {
        if (disposed) {
            return Disposable.disposed();
        }
        // The delay is zero in the given unit, so the task runs as soon as the thread is free.
        // Disposing the returned Disposable cancels its future.
        return Disposable.fromFuture(executor.schedule(run, 0L, unit));
    }

    @Override
    public void dispose() {
        if (!disposed) {
            disposed = true;
            // shutdownNow interrupts the running task and drops queued ones. From then on
            // scheduleTask returns an already-disposed Disposable.
            executor.shutdownNow();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
