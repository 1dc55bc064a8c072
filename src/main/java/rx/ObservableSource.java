package rx;

/**
 * @param <T> the value type
 */
@FunctionalInterface
public interface ObservableSource<T> {
    /**
     * Entry point that Observable implements and guards against null observers.
     */
    void subscribe(Observer<? super T> t);
}
