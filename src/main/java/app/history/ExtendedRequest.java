/*
 * Marker subtype of Action that declares no members of its own.
 */
package app.history;

import app.store3.Action;

public interface ExtendedRequest extends Action {
}
