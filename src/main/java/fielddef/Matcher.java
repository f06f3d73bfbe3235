/*
 * Single-method predicate over an arbitrary object.
 */
package fielddef;

public interface Matcher {
    boolean test(Object data);
}
