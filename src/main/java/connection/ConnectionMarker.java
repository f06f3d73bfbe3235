/*
 * Empty marker interface in the connection package; it declares no methods.
 */
package connection;

public interface ConnectionMarker {
}
