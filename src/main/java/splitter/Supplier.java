/*
 * A source of a value, produced on each get call.
 */
package splitter;

public interface Supplier {
    Object get();
}
