package rx;

import io.reactivex.rxjava3.core.ObservableEmitter;

/**
 * @param <T> the value type
 */
@FunctionalInterface
public interface OnSubscribe<T> {
    /**
     * May throw any Throwable, checked ones included.
     */
    void subscribe(ObservableEmitter<T> t) throws Throwable;
}
