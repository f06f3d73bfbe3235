package app.content.model;

/**
 * List event that reports an error
 */

public final class ErrorEvent extends ListEvent {
}
