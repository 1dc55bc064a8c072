/*
 * Waits until a task on the scheduler runs before subscribing to the source, so subscription
 * happens on that scheduler's thread. Signals then pass straight through, on whatever thread the
 * source emits them. SubscribeOnObserver is both the observer handed to the source and the
 * Disposable handed downstream.
 */
package rx;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the source on the given Scheduler and passes its signals on unchanged.
 */
public final class ObservableSubscribeOn<T> extends Observable<T> {
    public final ObservableSource<T> source;
    public final Scheduler scheduler;

    public ObservableSubscribeOn(ObservableSource<T> source, Scheduler scheduler) {
        this.source = source;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(observer);
        // Downstream gets its Disposable before the task is scheduled, so it can cancel before the
        // source is ever subscribed.
        observer.onSubscribe(parent);
        // The task's Disposable is stored in parent itself. If parent was already disposed,
        // setOnce disposes the task instead.
        DisposableHelper.setOnce(parent, scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                source.subscribe(parent);
            }
        }));
    }

    /**
     * Holds the scheduled task itself and, in upstream, the source's Disposable.
     */
    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;
        public final AtomicReference<Disposable> upstream = new AtomicReference<>();

        public SubscribeOnObserver(Observer<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // A second upstream Disposable is disposed and reported, not swapped in.
            DisposableHelper.setOnce(upstream, d);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(upstream);
            // Disposes both the source subscription and the scheduled task.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Checks only the task slot; dispose() marks both slots.
            return DisposableHelper.isDisposed(get());
        }
    }
}
