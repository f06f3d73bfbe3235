/*
 * Flips a per-request boolean flag in the toggles map when a Toggle action targets an Other
 * request with index 1; every other action returns the state unchanged.
 */
package reducers2

import app.navigation7.ContentRequest
import app.state6.ExploreAction
import app.state6.ExploreState
import app.state6.State
import kotlinx.collections.immutable.toImmutableMap

object ToggleReducer {

  val reducer: (ExploreState, State) -> ExploreState = { state, action ->
    reduce(state, action)
  }

  private fun reduce(
    state: ExploreState,
    action: State
  ): ExploreState {
    var newState: ExploreState = state

    if (action is ExploreAction.Toggle) {
      when (val request = action.request) {
        is ContentRequest.Other -> {
          // The new map keeps every other request's entry and flips this request's.
          if (action.index == 1) {
            newState = newState.copy(
              toggles = buildMap<String, Boolean> {
                // A missing entry counts as false, so toggling id "b" on {a=true} gives {a=true,
                // b=true}, and toggling it again gives {a=true, b=false}.
                putAll(newState.toggles)
                set(request.id, !(newState.toggles[request.id] ?: false))
              }.toImmutableMap()
            )
          }
        }
      }
    }

    return newState
  }
}
