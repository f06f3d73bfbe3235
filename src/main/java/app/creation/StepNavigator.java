/*
 * Extends Action and adds no members, so implementers need only satisfy Action.
 */
package app.creation;

import app.store3.Action;

public interface StepNavigator extends Action {
}
