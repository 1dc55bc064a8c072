package app.disposable;

import io.reactivex.rxjava3.exceptions.ProtocolViolationException;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * An enumeration that implements the Disposable interface and offers some
 * utility methods to deal with disposables in general.
 */
public enum DisposableHelper implements Disposable {
	/** The singleton instance representing a terminal, disposed state, don't leak it. */
	DISPOSED;
	
	/**
	 * Disposing the marker does nothing, so DISPOSED can be disposed any number of times.
	 */
	@Override
	public final void dispose() {
	
	}
	
	@Override
	public final boolean isDisposed() {
		return true;
	}
	
	/**
	 * Atomically sets the field in the holder to DISPOSED and disposes
	 * the old contents.
	 * @param holder the target field holder
	 * @return true if the current thread set DISPOSED, false if the holder was already disposed
	 */
	public static boolean dispose(AtomicReference<Disposable> holder) {
		// A plain read first skips the write when the holder is already DISPOSED.
		Disposable disposable = holder.get();
		if (disposable != DISPOSED) {
			// getAndSet lets only one thread see the old value, so it is disposed at most once.
			disposable = holder.getAndSet(DISPOSED);
			if (disposable != DISPOSED) {
				// An empty holder is still marked DISPOSED and counts as success.
				if (disposable != null) {
					disposable.dispose();
				}
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Atomically replaces the content of the holder without disposing the old content.
	 * If the holder already contains DISPOSED, the new disposable is disposed instead.
	 * @param holder the target field holder
	 * @param disposable the new disposable to set
	 * @return true if successful, false if the holder contains DISPOSED
	 */
	public static boolean replace(AtomicReference<Disposable> holder, Disposable disposable) {
		// Another thread may change the holder between get and compareAndSet, so this retries
		// until it succeeds or sees DISPOSED.
		for (;;) {
			Disposable current = holder.get();
			// DISPOSED is terminal, and the incoming disposable is disposed so it does not stay
			// live.
			if (current == DISPOSED) {
				if (disposable != null) {
					disposable.dispose();
				}
				return false;
			}
			if (holder.compareAndSet(current, disposable)) {
				return true;
			}
		}
	}
	
	/**
	 * Atomically sets the target to the given Disposable if the field
	 * contains null. Otherwise the given disposable is disposed and, unless
	 * the target is DISPOSED, a protocol violation is reported.
	 * @param holder the target field holder
	 * @param disposable the disposable to set
	 * @return false if the target already contains a non-null disposable
	 */
	public static boolean setOnce(AtomicReference<Disposable> holder, Disposable disposable) {
		Objects.requireNonNull(disposable, "d is null");
		if (!holder.compareAndSet(null, disposable)) {
			disposable.dispose();
			// A holder disposed before this call is expected and not reported. Only an occupied,
			// live holder is reported.
			if (holder.get() != DISPOSED) {
				RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Validate the disposable and return true if successful, false if not because
	 * the next one is null or the field already holds a disposable.
	 * If false, it also reports an error.
	 * @param current the current disposable field value
	 * @param next the next disposable to set on the field
	 * @return true if sucessful, false if the new disposable can't be set
	 */
	public static boolean validate(Disposable current, Disposable next) {
		if (next == null) {
			RxJavaPlugins.onError(new NullPointerException("next is null"));
			return false;
		}
		// The rejected next is disposed, and current is left untouched.
		if (current != null) {
			next.dispose();
			RxJavaPlugins.onError(new ProtocolViolationException("Disposable already set!"));
			return false;
		}
		return true;
	}
}
