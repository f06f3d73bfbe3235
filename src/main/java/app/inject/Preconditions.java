/*
 * Static null checks that throw on null. Three of them return the non-null argument, so they can
 * be used inline; they differ only in exception type and message.
 */
package app.inject;

public abstract class Preconditions {
    public static void checkFieldSet(Object value, Class<?> type) {
        if (value == null) {
            // The message uses the canonical class name, so String.class gives "java.lang.String
            // must be set".
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }

    public static Object requireNonNullObject(Object value) {
        if (value == null) {
            // Throws without a message, unlike checkNotNull and checkProvidesNotNull.
            throw new NullPointerException();
        }
        return value;
    }

    public static Object checkNotNull(Object value, String message) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException(message);
    }

    public static Object checkProvidesNotNull(Object value) {
        if (value != null) {
            return value;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
