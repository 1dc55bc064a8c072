package rx;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * @param <T> the value type
 */
public interface SingleObserver<T> {
    /**
     * Callbacks for a Single subscription.
     */
    void onSubscribe(Disposable disposable);

    void onSuccess(T t);

    void onError(Throwable e);
}
