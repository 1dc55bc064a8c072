package app.contract;

import app.core.Contract;

/**
 * Contract for a source that can also report how many items it holds.
 */
public interface ItemSource<T> extends Contract, Source<Object> {

    int count();
}
