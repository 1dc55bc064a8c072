package rx;

/**
 * @param <T> the value type
 */
@FunctionalInterface
public interface OnSubscribe<T> {
    /**
     * May throw any Throwable, checked ones included.
     */
    void subscribe(Emitter<T> t) throws Throwable;
}
