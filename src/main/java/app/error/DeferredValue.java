/*
 * Untyped counterpart of DeferredResult: get calls compute anew on every call.
 */
package app.error;

public abstract class DeferredValue {
    public final Object get() {
        return compute();
    }

    public abstract Object compute();
}
