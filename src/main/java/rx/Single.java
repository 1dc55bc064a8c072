package rx;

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
            v.d.x(e);
            // Any other failure is reported through v.d.x only, then wrapped as the cause of a
            // NullPointerException.
            NullPointerException found = new NullPointerException("subscribeActual failed");
            found.initCause(e);
            throw found;
        }
    }
}
