package rx;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import o6.b_2;

public abstract class Scheduler {
    static {
        TimeUnit.MINUTES.toNanos(Long.getLong("rx3.scheduler.drift-tolerance", 15L));
    }

    public abstract Worker createWorker();

    public b_2 scheduleNow(Runnable run) {
        TimeUnit unit = TimeUnit.NANOSECONDS;
        return scheduleDirect(run);
    }

    public b_2 scheduleDirect(Runnable run) {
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
    public static final class ScheduledRunnable implements b_2, Runnable {
        public final Runnable task;
        public final Worker worker;
        public Thread bond;

        public ScheduledRunnable(Runnable run, Worker worker) {
            this.task = run;
            this.worker = worker;
        }

        @Override
        public final void run() {
            // The running thread is recorded so f() can tell whether disposal comes from inside
            // the task.
            bond = Thread.currentThread();
            try {
                task.run();
            } finally {
                // Disposal runs even when the task throws; bond is cleared afterwards so f() still
                // sees the running thread.
                f();
                bond = null;
            }
        }

        @Override
        public final void f() {
            // Disposing from the task's own thread shuts the worker's executor down directly
            if (bond == Thread.currentThread() && worker instanceof z6.d) {
                z6.d propagate = (z6.d) worker;
                // Shutdown runs at most once, because the flag is set before the executor is shut
                // down.
                if (!propagate.g) {
                    propagate.g = true;
                    propagate.f.shutdown();
                }
            } else {
                worker.f();
            }
        }
    }

    public static abstract class Worker implements b_2 {
        public final long now() {
            // Converting milliseconds to milliseconds leaves the wall-clock value unchanged.
            return TimeUnit.MILLISECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }

        public b_2 schedule(Runnable t) {
            // Plain scheduling always passes nanoseconds as the unit.
            return scheduleTask(t, TimeUnit.NANOSECONDS);
        }

        public abstract b_2 scheduleTask(Runnable run, TimeUnit unit);
    }
}
