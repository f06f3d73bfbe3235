/*
 * Caches a provider's result for all threads: get reads the volatile instance without locking, and
 * only while it still holds the sentinel does it call synchronized resolve, which invokes the
 * delegate, stores the value and releases the delegate.
 */
package di.internal;

public final class DoubleCheck implements Provider {
    private static final Object UNINITIALIZED = new Object();

    private volatile Object instance = UNINITIALIZED;
    private volatile Provider delegate;

    private DoubleCheck(Provider provider) {
        this.delegate = provider;
    }

    private synchronized Object resolve() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            result = delegate.get();
            // Compares against any value that a re-entrant get may have stored in the meantime; a
            // different value throws IllegalStateException.
            instance = DoubleCheck.reentrantCheck(instance, result);
            delegate = null;
        }
        return result;
    }

    public static Provider provider(Provider provider) {
        Preconditions.checkNotNullInstance(provider);
        // An existing DoubleCheck is not wrapped a second time.
        return provider instanceof DoubleCheck ? provider : new DoubleCheck(provider);
    }

    private static Object reentrantCheck(Object current, Object candidate) {
        if (current == UNINITIALIZED || current == candidate) {
            return candidate;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + current + " & " + candidate + ". " + "This is likely due to a circular dependency.");
    }

    @Override
    public Object get() {
        Object result = instance;
        return result == UNINITIALIZED ? resolve() : result;
    }
}
