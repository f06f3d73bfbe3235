/*
 * Typed template where the final get calls the subclass's compute on every call and caches
 * nothing.
 */
package app.error;

public abstract class DeferredResult<T> {
    public final T get() {
        return compute();
    }

    public abstract T compute();
}
