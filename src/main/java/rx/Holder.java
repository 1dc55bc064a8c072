/*
 * An empty abstract generic class with type T and no members.
 */
package rx;

public abstract class Holder<T> {
}
