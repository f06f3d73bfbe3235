/*
 * Converts values in both directions through untyped forward and backward methods.
 */
package app.query;

public interface ColumnAdapter {
    Object backward(Object value);
    Object forward(Object value);
}
