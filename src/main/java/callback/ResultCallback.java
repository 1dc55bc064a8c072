/*
 * Lets one implementation serve both as a plain result callback and as an RxJava Consumer, with
 * each default delegating to the other.
 */
package callback;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * RxJava Consumer of any value. An implementation overrides either onResult or accept.
 */
public interface ResultCallback extends Consumer<Object> {

    /**
     * Each default calls the other, so an implementation that overrides neither loops until
     * StackOverflowError.
     */
    default void onResult(Object value) {
        try {
            accept(value);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    @Override
    default void accept(Object value) throws Throwable {
        onResult(value);
    }
}
