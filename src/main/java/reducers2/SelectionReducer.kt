/*
 * Drives the selection's loading state from the same configuration lifecycle events that
 * ScreenReducer reads, and clears the selection's error on a matching dismiss. Two function values
 * wrap the private reducers, and unmatched actions return the input state untouched.
 */
package reducers2

import app.state6.ExploreAction
import app.state6.ExploreState
import app.state6.MobileConfigState
import app.state6.State
import app.store3.SimpleLoadingState

object SelectionReducer {

  val eventReducer: (ExploreState, State) -> ExploreState = { state, action ->
    reduceEvents(state, action)
  }

  val selectionReducer: (ExploreState, State) -> ExploreState = { state, action ->
    reduceSelection(state, action)
  }

  private fun reduceSelection(
    state: ExploreState,
    action: State
  ): ExploreState {
    var newState = state

    when (action) {
      is ExploreAction.Dismiss -> {
        // Clears the error only when the dismissed message is the one shown.
        if (newState.selection is SimpleLoadingState.Error &&
          action.errorMessage == (newState.selection as SimpleLoadingState.Error).errorMessage) {
          // A dismiss that carries a different message from the shown error, or that arrives while
          // selection is not in Error, changes nothing.
          newState = newState.copy(selection = SimpleLoadingState.Idle)
        }
      }
    }

    return newState
  }

  private fun reduceEvents(
    state: ExploreState,
    action: State
  ): ExploreState {
    var newState = state

    when (action) {
      MobileConfigState.Idle -> newState = newState.copy(selection = SimpleLoadingState.Idle)
      // Between OnStarted and any later cancel, success or failure event, the selection stays
      // Loading.
      MobileConfigState.OnStarted -> newState = newState.copy(selection = SimpleLoadingState.Loading)
      MobileConfigState.OnCanceled -> newState = newState.copy(selection = SimpleLoadingState.Idle)
      is MobileConfigState.OnSucceed -> newState = newState.copy(selection = SimpleLoadingState.Idle)
      is MobileConfigState.OnFailed -> newState = newState.copy(
        selection = SimpleLoadingState.Error(
          errorMessage = action.error,
        ),
      )
    }

    return newState
  }
}
