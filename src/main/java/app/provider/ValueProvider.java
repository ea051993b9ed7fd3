/*
 * Supplies a value of type T on each call to get.
 */
package app.provider;

public interface ValueProvider<T> {
    T get();
}
