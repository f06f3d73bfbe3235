package app.content.model;

/**
 * List event that asks for the next page
 */

public final class MoreRequest extends ListEvent {
}
