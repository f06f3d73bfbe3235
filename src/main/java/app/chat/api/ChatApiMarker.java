/*
 * Declares no members, so it can serve only as a type tag.
 */
package app.chat.api;

public interface ChatApiMarker {
}
