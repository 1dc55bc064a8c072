package rx;

import o6.b_2;

/**
 * @param <T> the value type
 */
public interface Observer<T> {
    /**
     * Callbacks that an ObservableSource drives for one subscription.
     */
    void onSubscribe(b_2 disposable);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
