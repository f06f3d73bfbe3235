package app.content.model;

/**
 * List event that requests the first page
 */
public final class InitialRequest extends ListEvent {

}
