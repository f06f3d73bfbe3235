/*
 * Marker type: an Action subtype that adds no members.
 */
package app.homepage;

import app.store3.Action;

public interface HomepageIntent extends Action {
}
