/*
 * Marker interface that extends Action and declares no members of its own.
 */
package app.auth3;

import app.store3.Action;

public interface AuthenticatedComponent extends Action {
}
