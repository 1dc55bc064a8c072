package rx;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class Scheduler {
    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx3.scheduler.drift-tolerance", 15L));
    }

    public abstract Worker createWorker();

    public Disposable scheduleNow(Runnable run) {
        TimeUnit unit = TimeUnit.NANOSECONDS;
        return scheduleDirect(run);
    }

    public Disposable scheduleDirect(Runnable run) {
        TimeUnit unit = TimeUnit.NANOSECONDS;
        Worker worker = createWorker();
        Objects.requireNonNull(run, "run is null");
        // Each direct task gets its own worker, and that worker is disposed once the task ends.
        ScheduledRunnable task = new ScheduledRunnable(run, worker);
        // The same object is scheduled and returned, so disposing the result disposes this worker.
        worker.scheduleTask(task, unit);
        return task;
    }

    /**
     * Runs a task on a {@link Worker} and disposes the worker once the task is done.
     */
    public static final class ScheduledRunnable implements Disposable, Runnable {
        public final Runnable task;
        public final Worker worker;
        public Thread bond;

        public ScheduledRunnable(Runnable run, Worker worker) {
            this.task = run;
            this.worker = worker;
        }

        @Override
        public final void run() {
            // The running thread is recorded so dispose() can tell whether disposal comes from inside
            // the task.
            bond = Thread.currentThread();
            try {
                task.run();
            } finally {
                // Disposal runs even when the task throws; bond is cleared afterwards so dispose() still
                // sees the running thread.
                dispose();
                bond = null;
            }
        }

        @Override
        public final boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public final void dispose() {
            // Disposing from the task's own thread shuts the worker's executor down directly
            if (bond == Thread.currentThread() && worker instanceof NewThreadWorker) {
                NewThreadWorker propagate = (NewThreadWorker) worker;
                // Shutdown runs at most once, because the flag is set before the executor is shut
                // down.
                if (!propagate.disposed) {
                    propagate.disposed = true;
                    propagate.executor.shutdown();
                }
            } else {
                worker.dispose();
            }
        }
    }

    public static abstract class Worker implements Disposable {
        public final long now() {
            // Converting milliseconds to milliseconds leaves the wall-clock value unchanged.
            return TimeUnit.MILLISECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        public Disposable schedule(Runnable t) {
            // Plain scheduling always passes nanoseconds as the unit.
            return scheduleTask(t, TimeUnit.NANOSECONDS);
        }

        public abstract Disposable scheduleTask(Runnable run, TimeUnit unit);
    }
}
