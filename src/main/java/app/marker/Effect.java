/*
 * Empty marker interface with no methods to implement.
 */
package app.marker;

public interface Effect {
}
