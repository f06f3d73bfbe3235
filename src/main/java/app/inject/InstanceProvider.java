/*
 * Wraps one fixed object as both a provider and a Lazy, and returns that same object from every
 * get.
 */
package app.inject;

import dagger.Lazy;

public final class InstanceProvider implements DependencyProvider, Lazy {

    /**
     * The only instance that wraps null, since of() rejects null with NullPointerException.
     */
    private static final InstanceProvider NULL_INSTANCE = new InstanceProvider(null);
    private final Object instance;

    private InstanceProvider(Object instance) {
        this.instance = instance;
    }

    public static DependencyProvider of(Object instance) {
        return new InstanceProvider(Preconditions.checkNotNull(instance, "instance cannot be null"));
    }

    @Override
    public Object get() {
        return instance;
    }
}
