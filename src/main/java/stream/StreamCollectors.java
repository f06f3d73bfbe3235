/*
 * Ends a FluentStream chain. Each collector is a lambda that turns the stream's final list into
 * one result, such as a list, a flattened list or a joined string.
 */
package stream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The ways a {@link FluentStream} gathers its items at the end of a chain.
 */
public final class StreamCollectors {

    /** Turns the items that reach the end of a chain into one result. */
    public interface Collector<T, R> {
        R collect(List<? extends T> items);
    }

    private StreamCollectors() {
    }

    /**
     * Both toList and toMutableList return a fresh ArrayList, so a caller can change the result
     * without touching the stream.
     */
    public static <T> Collector<T, List<T>> toList() {
        return items -> new ArrayList<>(items);
    }

    public static <T> Collector<T, List<T>> toMutableList() {
        return items -> new ArrayList<>(items);
    }

    /**
     * The copy comes before the wrap, so later changes to the input don't show through. Writes
     * throw UnsupportedOperationException.
     */
    public static <T> Collector<T, List<T>> toUnmodifiableList() {
        return items -> Collections.unmodifiableList(new ArrayList<T>(items));
    }

    /**
     * Each item is itself an iterable. Null ones are skipped, and the rest are appended in order.
     */
    public static <T> Collector<Iterable<? extends T>, List<T>> toFlatList() {
        return items -> {
            List<T> flat = new ArrayList<>();
            for (Iterable<? extends T> part : items) {
                if (part != null) {
                    for (T item : part) {
                        flat.add(item);
                    }
                }
            }
            return flat;
        };
    }

    /**
     * No separator is added: ["a","bc"] gives "abc". A null item appends "null".
     */
    public static Collector<CharSequence, String> joining() {
        return items -> {
            StringBuilder joined = new StringBuilder();
            for (CharSequence item : items) {
                joined.append(item);
            }
            return joined.toString();
        };
    }
}
