package app.reducer10

import store.AppAction
import store.AppState
import store.Status
import store.ValueAction

object SearchReducers {

  /** Search reducer handles only search updates. */
  val reducer: (AppState, AppAction) -> AppState = { state, action -> reduceSearch(state, action) }

  /**
   * Search text changes only while status is Ready; in any other status a ValueAction is dropped.
   */
  private fun reduceSearch(state: AppState, action: AppAction): AppState =
      when (action) {
        is ValueAction -> if (state.status != Status.Ready) state else state.copy(search = action.value)
        else -> state
      }
}
