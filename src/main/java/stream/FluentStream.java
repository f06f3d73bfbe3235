/*
 * Holds a list of items and runs each step over the whole list at once, building a new list every
 * time. No step changes an earlier stream's list. Nothing is deferred, so map and filter call
 * their lambdas as soon as they are called. The chain ends in forEach, anyMatch, findFirst or a
 * StreamCollectors collector.
 */
package stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import functional.BatchOperation;
import functional.ObjectPredicate;

/**
 * A chain of steps over the items of a collection, taken eagerly, one list after the other.
 */
public final class FluentStream<T> {

    /**
     * Set only by the constructor and only read afterwards; every step wraps a list of its own.
     */
    private final List<T> items;

    private FluentStream(List<T> items) {
        this.items = items;
    }

    /**
     * A null source gives an empty stream. The items are copied, so later changes to the source
     * don't show.
     */
    public static <T> FluentStream<T> of(Iterable<? extends T> source) {
        List<T> items = new ArrayList<>();
        if (source != null) {
            for (T item : source) {
                items.add(item);
            }
        }
        return new FluentStream<>(items);
    }

    /**
     * Calls the mapper once per item, in order, and keeps null results.
     */
    public <R> FluentStream<R> map(BatchOperation<? super T, ? extends R> mapper) {
        List<R> mapped = new ArrayList<>(items.size());
        for (T item : items) {
            mapped.add(mapper.apply(item));
        }
        return new FluentStream<>(mapped);
    }

    /**
     * Skips a null iterable from the mapper. For example, a→[1,2] and b→null give [1,2].
     */
    public <R> FluentStream<R> flatMap(BatchOperation<? super T, ? extends Iterable<? extends R>> mapper) {
        List<R> flat = new ArrayList<>();
        for (T item : items) {
            Iterable<? extends R> part = mapper.apply(item);
            if (part != null) {
                for (R value : part) {
                    flat.add(value);
                }
            }
        }
        return new FluentStream<>(flat);
    }

    public FluentStream<T> filter(ObjectPredicate<? super T> predicate) {
        List<T> kept = new ArrayList<>();
        for (T item : items) {
            if (predicate.test(item)) {
                kept.add(item);
            }
        }
        return new FluentStream<>(kept);
    }

    /**
     * Stops at the first match. An empty stream gives false.
     */
    public boolean anyMatch(ObjectPredicate<? super T> predicate) {
        for (T item : items) {
            if (predicate.test(item)) {
                return true;
            }
        }
        return false;
    }

    /** Hands each item to the consumer, in order. */
    public void forEach(Consumer<? super T> consumer) {
        for (T item : items) {
            consumer.accept(item);
        }
    }

    /** The first item, if any; the item must not be null. */
    public Optional<T> findFirst() {
        return items.isEmpty() ? Optional.empty() : Optional.of(items.get(0));
    }

    /**
     * The collector gets the stream's own list, not a copy.
     */
    public <R> R collect(StreamCollectors.Collector<? super T, R> collector) {
        return collector.collect(items);
    }
}
