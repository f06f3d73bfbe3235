/*
 * Null checks that throw when a required value is missing; two of them return the value so they
 * can wrap an expression.
 */
package di.internal;

public abstract class Preconditions {

    public static void checkBuilderRequirement(Object instance, Class cls) {
        if (instance == null) {
            throw new IllegalStateException(cls.getCanonicalName() + " must be set");
        }
    }

    public static Object checkNotNullInstance(Object instance) {
        // getClass throws NullPointerException, without a message, on null.
        instance.getClass();
        return instance;
    }

    public static Object checkProvidesNotNull(Object instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return instance;
    }
}
