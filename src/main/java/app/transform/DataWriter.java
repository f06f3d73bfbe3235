/*
 * Declares a single-method consumer that accepts any object and returns nothing.
 */
package app.transform;

public interface DataWriter {

    void accept(Object buffer);

}
