/*
 * Combines a disposable resource with an object queue that reports its count.
 */
package app.contract;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.operators.SimpleQueue;

public interface ItemSource<T> extends Disposable, SimpleQueue<Object> {

    int count();
}
