package functional;

/**
 * Turns one value into another, as the models' accessors and the mappers handed to streams and
 * batches declare it.
 */
public interface BatchOperation<T, R> {
    R apply(T value);
}
