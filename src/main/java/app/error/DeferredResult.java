package app.error;

/**
 * Same shape as DeferredValue: get() calls compute() on every access.
 */
public abstract class DeferredResult {
    public final Object get() {
        return compute();
    }

    public abstract Object compute();
}
