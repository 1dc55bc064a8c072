/*
 * Subtype of ValueCallback that adds no methods of its own.
 */
package network;

public interface SuccessCallback<T> extends ValueCallback<T> {
}
