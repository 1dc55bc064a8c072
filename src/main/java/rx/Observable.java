/*
 * Base for observable sources. subscribe checks the observer and hands off to the subclass's
 * subscribeActual, and subscribeOn wraps this source and a scheduler in an ObservableSubscribeOn.
 */
package rx;

import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.Objects;

/**
 * @param <T> the value type
 */
public abstract class Observable<T> implements ObservableSource<T> {

    public final Observable<T> subscribeOn(Scheduler scheduler) {
        Objects.requireNonNull(scheduler, "scheduler is null");
        return new ObservableSubscribeOn<>(this, scheduler);
    }

    @Override
    public final void subscribe(Observer<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            // A NullPointerException is rethrown as it is, with no plugin report.
            throw e;
        } catch (Throwable e) {
            // Report the failure, then rethrow it wrapped in a NullPointerException
            Exceptions.throwIfFatal(e);
            // throwIfFatal has already rethrown fatal errors, so only non-fatal ones are reported.
            RxJavaPlugins.onError(e);
            NullPointerException npe = new NullPointerException("Actually not, but can't throw other exceptions due to RS");
            npe.initCause(e);
            throw npe;
        }
    }

    public abstract void subscribeActual(Observer<? super T> observer);
}
