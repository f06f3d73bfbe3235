/*
 * Caches the first value a wrapped provider returns and gives that same value on every later get,
 * computing it at most once even across threads. The get method uses double-checked locking on the
 * volatile value, with a private sentinel marking the state before computation.
 */
package app.inject;

import dagger.Lazy;

public final class ScopedProvider implements javax.inject.Provider, Lazy {

    /**
     * A private sentinel that no provider can return, so a computed null is cached like any other
     * value.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile javax.inject.Provider factory;
    private volatile Object value;

    private ScopedProvider(javax.inject.Provider provider) {
        this.value = UNINITIALIZED;
        this.factory = provider;
    }

    public static Lazy asLazy(javax.inject.Provider provider) {
        // Providers that are already Lazy, InstanceProvider included, are returned unchanged.
        return provider instanceof Lazy
                ? (Lazy) provider
                : new ScopedProvider((javax.inject.Provider)Preconditions.requireNonNullObject(provider));
    }

    public static javax.inject.Provider scoped(javax.inject.Provider provider) {
        Preconditions.requireNonNullObject(provider);
        // An existing ScopedProvider is not wrapped a second time.
        return provider instanceof ScopedProvider ? provider : new ScopedProvider(provider);
    }

    // A recursive call may already have stored a value; it has to be the same one.
    private static Object checkSameInstance(Object currentInstance, Object newInstance) {
        if (currentInstance == UNINITIALIZED || currentInstance == newInstance) {
            return newInstance;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
    }

    @Override
    public Object get() {
        Object result = value;
        Object UNINIT = UNINITIALIZED;
        if (result == UNINIT) {
            synchronized (this) {
                // Reads the value again under the lock, because another thread may have stored it
                // after the first check.
                result = value;
                if (result == UNINIT) {
                    result = factory.get();
                    value = checkSameInstance(value, result);
                    // Releases the provider once the value is stored; the sentinel never returns,
                    // so factory is not read again.
                    factory = null;
                }
            }
        }
        return result;
    }
}
