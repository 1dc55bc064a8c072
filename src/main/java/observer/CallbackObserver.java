package observer;

import app.disposable.DisposableHelper;
import disposables.Disposable;
import functions.Consumer;
import io.reactivex.rxjava3.exceptions.CompositeException;
import java.util.concurrent.atomic.AtomicReference;
import rx.SingleObserver;
import v.d;

/**
 * Delivers a single result to one of two consumers. The AtomicReference holds the upstream
 * Disposable, and dispose() acts on that slot.
 */
public final class CallbackObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {

    public final Consumer<? super T> onSuccess;
    public final Consumer<? super Throwable> onError;

    public CallbackObserver(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final void onError(Throwable e) {
        // Marked disposed before the consumer runs, so the slot stays DISPOSED even if the
        // consumer throws.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(e);
        } catch (Throwable ex) {
            d.x(ex);
            b7.a_2.a(new CompositeException(e, ex));
        }
    }

    @Override
    public final void onSuccess(T value) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccess.accept(value);
        } catch (Throwable throwable) {
            d.x(throwable);
            b7.a_2.a(throwable);
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        DisposableHelper.p(this, d);
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this);
    }
}
