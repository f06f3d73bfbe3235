/*
 * Maps configuration lifecycle events onto the screen's loading state and lets a dismiss action
 * clear the screen's error. Two function values each delegate to one private reducer, and any
 * action they do not match leaves the state object unchanged.
 */
package reducers2

import app.state6.ExploreAction
import app.state6.ExploreState
import app.state6.MobileConfigState
import app.state6.State
import app.store3.SimpleLoadingState

object ScreenReducer {

  val eventReducer: (ExploreState, State) -> ExploreState = { state, action ->
    reduceScreenEvents(state, action)
  }

  val selectionReducer: (ExploreState, State) -> ExploreState = { state, action ->
    reduceScreenSelection(state, action)
  }

  private fun reduceScreenSelection(
    state: ExploreState,
    action: State
  ): ExploreState {
    var newState = state

    when (action) {
      is ExploreAction.Dismiss -> {
        // Clears the error only when the dismissed message is the one shown.
        if (newState.screen is SimpleLoadingState.Error &&
          action.errorMessage == (newState.screen as SimpleLoadingState.Error).errorMessage) {
          // For example, with screen Error("offline"), Dismiss("offline") sets Idle, but
          // Dismiss("timeout") keeps the error visible.
          newState = newState.copy(screen = SimpleLoadingState.Idle)
        }
      }
    }

    return newState
  }

  private fun reduceScreenEvents(
    state: ExploreState,
    action: State
  ): ExploreState {
    var newState = state

    when (action) {
      MobileConfigState.Idle -> newState = newState.copy(screen = SimpleLoadingState.Idle)
      // Only OnStarted yields Loading; cancel, success and Idle all reset to Idle, and only
      // OnFailed carries its message into Error.
      MobileConfigState.OnStarted -> newState = newState.copy(screen = SimpleLoadingState.Loading)
      MobileConfigState.OnCanceled -> newState = newState.copy(screen = SimpleLoadingState.Idle)
      is MobileConfigState.OnSucceed -> newState = newState.copy(screen = SimpleLoadingState.Idle)
      is MobileConfigState.OnFailed -> newState = newState.copy(
        screen = SimpleLoadingState.Error(
          errorMessage = action.error,
        ),
      )
    }

    return newState
  }
}
