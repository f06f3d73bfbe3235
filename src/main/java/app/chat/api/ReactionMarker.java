/*
 * An empty interface; implementing it only tags a type.
 */
package app.chat.api;

public interface ReactionMarker {
}
