/*
 * Collects disposables so they can be released together; once disposed the container stays
 * disposed, and anything added afterwards is disposed at once. Each mutation reads the volatile
 * disposed flag before locking and again inside the lock, so the already-disposed case returns
 * without taking the lock. The list is created lazily on the first add and detached on dispose.
 */
package app.disposable;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.disposables.DisposableContainer;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

/**
 * A Disposable container that can hold onto multiple other Disposables and
 * offers add/remove/delete features.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
	
	/**
	 * Null until the first add and again after dispose; guarded by this object's lock.
	 */
	public LinkedList disposables;
	
	public volatile boolean disposed;
	
	@Override
	public final boolean add(Disposable disposable) {
		if (!disposed) {
			synchronized(this) {
				// Checked again inside the lock because another thread may dispose between the two
				// reads.
				if (!disposed) {
					LinkedList disposables = this.disposables;
					if (disposables == null) {
						disposables = new LinkedList();
						this.disposables = disposables;
					}
					disposables.add(disposable);
					return true;
				}
			}
		}
		// Reached only after disposal, so the incoming item is released at once instead of being
		// held.
		disposable.dispose();
		return false;
	}
	
	@Override
	public final boolean remove(Disposable disposable) {
		Objects.requireNonNull(disposable, "Disposable item is null");
		if (disposed) {
			return false;
		}
		synchronized(this) {
			if (disposed) {
				return false;
			}
			
			LinkedList disposables = this.disposables;
			if (disposables == null || !disposables.remove(disposable)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public final boolean delete(Disposable disposable) {
		// Disposes only an item this container actually held, and does it outside the lock; remove
		// alone leaves the item live.
		if (remove(disposable)) {
			disposable.dispose();
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean isDisposed() {
		return disposed;
	}
	
	@Override
	public final void dispose() {
		if (disposed) {
			return;
		}
		
		List disposables;
		
		synchronized(this) {
			if (disposed) {
				return;
			}
			// The flag and the detached list change together under the lock, so a concurrent add
			// either lands in the list or disposes its own item.
			disposed = true;
			disposables = this.disposables;
			this.disposables = null;
		}
		
		if (disposables != null) {
			List errors = null;
			// Items are disposed outside the lock, and one failure does not stop the rest from
			// being disposed.
			for (Object o : disposables) {
				try {
					((Disposable)o).dispose();
				} catch (Throwable ex) {
					// Fatal errors are rethrown immediately; all others are collected and thrown
					// after the loop.
					Exceptions.throwIfFatal(ex);
					if (errors == null) {
						errors = new ArrayList();
					}
					errors.add(ex);
				}
			}
			if (errors != null) {
				// A single error is rethrown on its own, wrapped if checked; two or more are
				// combined into one CompositeException.
				if (errors.size() == 1) {
					throw ExceptionHelper.wrapOrThrow((Throwable)errors.get(0));
				}
				throw new CompositeException(errors);
			}
		}
	}
}
