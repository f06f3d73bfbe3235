package app.marker;

/**
 * Empty marker interface; implementers gain no members from it.
 */
public interface Event {
}
