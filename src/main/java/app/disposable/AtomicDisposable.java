/*
 * Disposable that is itself the atomic slot holding another; dispose swaps in the DISPOSED marker
 * and disposes the previous occupant.
 */
package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.disposables.Disposable;

public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable {
	@Override
	public final void dispose() {
		DisposableHelper.dispose(this);
	}

	@Override
	public final boolean isDisposed() {
		return get() == DisposableHelper.DISPOSED;
	}
}
