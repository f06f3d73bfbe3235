/*
 * Abstract class with no members, so it declares no providers of its own.
 */
package app.features.legacy;

public abstract class EmptyFeatureModule {
}
