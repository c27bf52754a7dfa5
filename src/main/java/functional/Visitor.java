/*
 * Callback invoked with one item of type T per accept call.
 */
package functional;

public interface Visitor<T> {
    void accept(T item);
}
