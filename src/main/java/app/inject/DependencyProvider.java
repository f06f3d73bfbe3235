/*
 * Marker subtype of javax.inject.Provider that adds no members.
 */
package app.inject;

public interface DependencyProvider extends javax.inject.Provider {
}
