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

    /** Passes the values that both this predicate and the other pass. */
    default ObjectPredicate<T> and(ObjectPredicate<? super T> other) {
        return value -> test(value) && other.test(value);
    }

    /** Passes every value that stands: the start of the sync batches' chains, whose users may be missing. */
    static <T> ObjectPredicate<T> matchAll() {
        return value -> value != null;
    }

    /** Passes the values that are not null. */
    static <T> ObjectPredicate<T> notNull() {
        return value -> value != null;
    }
}
