package app.event3;

import app.store3.Action;

/**
 * Marker interface for app actions, based on the generic {@link Action} interface.
 */
public interface AppAction extends Action {
}
