/*
 * Value callback that also signals completion after onSuccess.
 */
package network;

public interface CompletableCallback<T> extends ValueCallback<T> {
    void onComplete();
}
