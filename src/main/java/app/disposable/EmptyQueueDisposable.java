/*
 * A source that is always empty: poll returns null, count is zero, and offering an item throws.
 * The two constants differ only in isDisposed, which is true for INSTANCE and false for NEVER,
 * while dispose does nothing for either.
 */
package app.disposable;

import app.contract.ItemSource;

public enum EmptyQueueDisposable implements ItemSource<Object> {
	INSTANCE,
	
	NEVER,
	;
	
	@Override
	public final boolean offer(Object item) {
		throw new UnsupportedOperationException("Should not be called!");
	}
	
	@Override
	public final boolean offer(Object item, Object item2) {
		throw new UnsupportedOperationException("Should not be called!");
	}
	
	@Override
	public final Object poll() {
		// always empty
		return null;
	}
	
	@Override
	public final boolean isEmpty() {
		return true;
	}
	
	@Override
	public final int count() {
		return 0;
	}
	
	@Override
	public final void clear() {
		// nothing to clear
	}
	
	@Override
	public final void dispose() {
	
	}
	
	@Override
	public final boolean isDisposed() {
		return this == INSTANCE;
	}
}
