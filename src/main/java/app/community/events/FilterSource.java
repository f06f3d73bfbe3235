/*
 * Marker interface that extends Action and adds no members.
 */
package app.community.events;

import app.store3.Action;

public interface FilterSource extends Action {
}
