/*
 * Exposes a reducer lambda that delegates to reduce, which changes a state only when it is a
 * VisibilityToggle receiving a VisibilityToggleAction.
 */
package app.reducer3

import app.store3.Action
import app.store3.UiState
import app.visibility.VisibilityToggle
import app.visibility.VisibilityToggleAction

val reducer: (UiState, Action) -> UiState = { state, action ->
    reduce(state, action)
}

private fun reduce(state: UiState, action: Action): UiState {
    var newState = state

    // Any other state or action returns the state unchanged.
    if (newState is VisibilityToggle) {
        newState = if (action is VisibilityToggleAction) {
            (newState as VisibilityToggle).withValue(action.value)
        } else {
            newState as VisibilityToggle
        }
    }

    return newState
}
