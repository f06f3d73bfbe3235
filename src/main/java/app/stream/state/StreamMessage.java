package app.stream.state;

/**
 * Marker for the stream content list's actions (its intents and load and refresh events); adds
 * nothing to app.store3.Action.
 */
public interface StreamMessage extends app.store3.Action {
}
