package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

import reactive.Disposable;

/**
 * dispose marks this DISPOSED and disposes the stored value only once.
 */
public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable {
	@Override
	public final void dispose() {
		DisposableHelper.dispose(this);
	}
}
