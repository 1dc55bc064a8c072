package rx;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * @param <T> the value type
 */
public interface Observer<T> {
    /**
     * Callbacks that an ObservableSource drives for one subscription.
     */
    void onSubscribe(Disposable disposable);

    void onNext(T t);

    void onError(Throwable t);

    void onComplete();
}
