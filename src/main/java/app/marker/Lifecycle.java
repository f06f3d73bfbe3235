/*
 * Empty marker interface carrying no methods or constants.
 */
package app.marker;

public interface Lifecycle {
}
