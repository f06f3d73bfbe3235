/*
 * Has no members and marks types only by being implemented.
 */
package app.chat.api;

public interface PollMarker {
}
