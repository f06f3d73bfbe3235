package app.reducer10

import app.event3.AppAction
import journeys.AppState
import app.journeys.JourneyAction
import journeys.Status

object SelectionReducers {

  /** Selection/value reducer handles only journey value updates. */
  val reducer: (AppState, AppAction) -> AppState = { state, action -> reduceSelection(state, action) }

  /**
   * Journey value updates are applied only while status is Active; other actions and states pass
   * through unchanged.
   */
  private fun reduceSelection(state: AppState, action: AppAction): AppState =
      when (action) {
        is JourneyAction -> if (state.status != Status.Active) state else state.copy(journeysLoadState = action.value)
        else -> state
      }
}
