/*
 * Empty marker interface; implementing it adds no methods.
 */
package app.marker;

public interface Disposable {
}
