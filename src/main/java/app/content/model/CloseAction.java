/*
 * Marker action with no data, told apart from other actions only by its class.
 */
package app.content.model;

public final class CloseAction extends Action {
}
