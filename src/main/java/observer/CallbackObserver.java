/*
 * Adapts a single-result subscription to two Consumer callbacks, and the same object serves as the
 * Disposable that cancels it. It keeps the upstream Disposable received in onSubscribe inside
 * itself, and either terminal method swaps in DisposableHelper.DISPOSED before running its
 * consumer.
 */
package observer;

import app.disposable.DisposableHelper;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.exceptions.CompositeException;
import java.util.concurrent.atomic.AtomicReference;
import rx.SingleObserver;

public final class CallbackObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {

    public final Consumer<? super T> onSuccess;
    public final Consumer<? super Throwable> onError;

    public CallbackObserver(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final void onError(Throwable e) {
        // Set before the consumer runs, so isDisposed already returns true inside the callback.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onError.accept(e);
        } catch (Throwable ex) {
            // Fatal errors such as VirtualMachineError are rethrown; the rest go to the global
            // RxJava handler, combined with the original error so neither is lost.
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public final void onSuccess(T value) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccess.accept(value);
        } catch (Throwable throwable) {
            Exceptions.throwIfFatal(throwable);
            // There is no upstream error on this path, so the consumer's failure is reported
            // alone.
            RxJavaPlugins.onError(throwable);
        }
    }

    @Override
    public final void onSubscribe(Disposable d) {
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public final boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
