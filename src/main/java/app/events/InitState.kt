/*
 * Declares Init, the only InitState, as a single Action object.
 */
package app.events

import app.store3.Action

sealed class InitState : Action {
    data object Init : InitState()
}
