/*
 * Untyped single-method function that maps one Object to another.
 */
package app.media.callbacks;

public interface ObjectTransformer {
    Object transform(Object input);
}
