/*
 * Declares a single-method mapping from any object to another object.
 */
package app.transform;

public interface Transformer {

    Object transform(Object value);

}
