package rx;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.Objects;

/**
 * @param <T> the value type
 */
public abstract class Single<T> {
    public abstract void subscribeActual(SingleObserver<? super T> s);

    public final void subscribe(SingleObserver<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        try {
            subscribeActual(observer);
        } catch (NullPointerException e) {
            // NullPointerException is rethrown as is.
            throw e;
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // Any other failure is reported through Exceptions.throwIfFatal only, then wrapped as the cause of a
            // NullPointerException.
            NullPointerException found = new NullPointerException("subscribeActual failed");
            found.initCause(e);
            throw found;
        }
    }
}
