package app.content.model;

/**
 * Events that change the state of the list
 */
public abstract class ListEvent {
}
