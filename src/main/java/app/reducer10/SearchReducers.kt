package app.reducer10

import app.event3.AppAction
import journeys.AppState
import journeys.Status
import app.journeys.ValueAction

object SearchReducers {

  /** Search reducer handles only search updates. */
  val reducer: (AppState, AppAction) -> AppState = { state, action -> reduceSearch(state, action) }

  /**
   * Search text changes only while status is Active; in any other status a ValueAction is dropped.
   */
  private fun reduceSearch(state: AppState, action: AppAction): AppState =
      when (action) {
        is ValueAction -> if (state.status != Status.Active) state else state.copy(assignmentsLoadState = action.value)
        else -> state
      }
}
