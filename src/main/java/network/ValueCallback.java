/*
 * Callback receiving a typed value on success, errors via ErrorCallback.
 */
package network;

public interface ValueCallback<T> extends ErrorCallback {
    void onSuccess(T value);
}
