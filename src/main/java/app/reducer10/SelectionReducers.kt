package app.reducer10

import store.AppAction
import store.AppState
import store.JourneyAction
import store.Status

object SelectionReducers {

  /** Selection/value reducer handles only journey value updates. */
  val reducer: (AppState, AppAction) -> AppState = { state, action -> reduceSelection(state, action) }

  /**
   * Journey value updates are applied only while status is Ready; other actions and states pass
   * through unchanged.
   */
  private fun reduceSelection(state: AppState, action: AppAction): AppState =
      when (action) {
        is JourneyAction -> if (state.status != Status.Ready) state else state.copy(journey = action.value)
        else -> state
      }
}
