package functional;

/**
 * A test on one value, as the filters of the sync specs, the notification channels and the API
 * components declare it.
 */
public interface ObjectPredicate<T> {
    boolean test(T value);

    /** Passes the values that this predicate refuses. */
    default ObjectPredicate<T> negate() {
        return value -> !test(value);
    }

    /** Passes the values that are not null. */
    static <T> ObjectPredicate<T> notNull() {
        return value -> value != null;
    }
}
