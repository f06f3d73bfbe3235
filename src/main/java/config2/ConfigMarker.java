/*
 * Empty marker interface with no members, for types to implement.
 */
package config2;

public interface ConfigMarker {}
