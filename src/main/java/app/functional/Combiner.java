/*
 * Merges two values; iteration passes previous input, then output.
 */
package app.functional;

public interface Combiner {
    Object combine(Object obj, Object obj2);
}
