/*
 * Turns navigation lifecycle events into the panel's loading state and lets a dismiss action clear
 * the panel's error. Each exposed function value delegates to one private reducer, and any action
 * that neither reducer matches returns the same state object.
 */
package reducers2

import app.state6.ExploreAction
import app.state6.ExploreState
import app.state6.MobileNavigationState
import app.state6.State
import app.store3.SimpleLoadingState

object PanelReducer {

  val eventReducer: (ExploreState, State) -> ExploreState = { state, action ->
    reducePanelEvents(state, action)
  }

  val selectionReducer: (ExploreState, State) -> ExploreState = { state, action ->
    reducePanelSelection(state, action)
  }

  private fun reducePanelSelection(
    state: ExploreState,
    action: State
  ): ExploreState {
    var newState = state

    when (action) {
      is ExploreAction.Dismiss -> {
        // Clears the error only when the dismissed message is the one shown.
        if (newState.panel is SimpleLoadingState.Error &&
          action.errorMessage == (newState.panel as SimpleLoadingState.Error).errorMessage) {
          // For example, with panel Error("timeout"), Dismiss("timeout") sets Idle, while
          // Dismiss("other") leaves the error shown.
          newState = newState.copy(panel = SimpleLoadingState.Idle)
        }
      }
    }

    return newState
  }

  private fun reducePanelEvents(
    state: ExploreState,
    action: State
  ): ExploreState {
    var newState = state

    when (action) {
      MobileNavigationState.Idle -> newState = newState.copy(panel = SimpleLoadingState.Idle)
      // Loading lasts only until a cancel, success or failure event arrives; success and cancel
      // both return the panel to Idle.
      MobileNavigationState.OnStarted -> newState = newState.copy(panel = SimpleLoadingState.Loading)
      MobileNavigationState.OnCanceled -> newState = newState.copy(panel = SimpleLoadingState.Idle)
      is MobileNavigationState.OnSucceed -> newState = newState.copy(panel = SimpleLoadingState.Idle)
      is MobileNavigationState.OnFailed -> newState = newState.copy(
        panel = SimpleLoadingState.Error(
          errorMessage = action.error,
        ),
      )
    }

    return newState
  }
}
