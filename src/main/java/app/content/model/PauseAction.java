/*
 * Action with no data, matched by its class alone.
 */
package app.content.model;

public final class PauseAction extends Action {
}
