/*
 * Caches a provider's first result without locking: while instance holds the sentinel, get calls
 * the delegate, stores the value, then clears the delegate. Threads racing on the first get may
 * each call the delegate.
 */
package di.internal;

public final class SingleCheck implements Provider {
    private static final Object UNINITIALIZED = new Object();

    private volatile Object instance = UNINITIALIZED;
    private volatile Provider delegate;

    private SingleCheck(Provider provider) {
        this.delegate = provider;
    }

    public static Provider provider(Provider provider) {
        if ((provider instanceof SingleCheck) || (provider instanceof DoubleCheck)) {
            return provider;
        } else {
            return new SingleCheck((Provider) Preconditions.checkNotNullInstance(provider));
        }
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNINITIALIZED) {
            Provider provider = delegate;
            // A null delegate means another thread already stored instance before clearing the
            // delegate, so instance is re-read.
            if (provider == null) {
                result = instance;
            } else {
                result = provider.get();
                instance = result;
                delegate = null;
            }
        }
        return result;
    }
}
