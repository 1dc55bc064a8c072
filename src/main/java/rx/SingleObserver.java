package rx;

import o6.b_2;

/**
 * @param <T> the value type
 */
public interface SingleObserver<T> {
    /**
     * Callbacks for a Single subscription.
     */
    void onSubscribe(b_2 disposable);

    void onSuccess(T t);

    void onError(Throwable e);
}
