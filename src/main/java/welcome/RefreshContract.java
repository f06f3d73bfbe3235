package welcome;

import app.store3.Action;

/**
 * Marker subtype of Action that declares no members of its own.
 */
public interface RefreshContract extends Action {
}
