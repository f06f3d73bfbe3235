/*
 * Returns the state unchanged unless it is an OwnerStateUpdater and the action an
 * ObservedOwnerStateSharedAction; then it returns withOwnerState applied to the action's owner
 * state.
 */
package app.state3

import app.event2.ObservedOwnerStateSharedAction
import app.event2.OwnerStateUpdater
import app.store3.Action
import app.store3.UiState

object ReducerFactory {

  val reducer: (UiState, Action) -> UiState = { state, action ->
    reduce(state, action)
  }

  private fun reduce(
    state: UiState,
    action: Action
  ): UiState {
    var newState = state

    if (state is OwnerStateUpdater && action is ObservedOwnerStateSharedAction) {
      newState = state.withOwnerState(action.ownerState)
    }

    return newState
  }
}
