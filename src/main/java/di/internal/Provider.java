/*
 * Subtype of javax.inject.Provider that the caching wrappers here implement and accept.
 */
package di.internal;

public interface Provider extends javax.inject.Provider {
}
