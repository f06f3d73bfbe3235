/*
 * An empty interface with no members, usable only as a type tag.
 */
package app.chat.api;

public interface FlagMarker {
}
