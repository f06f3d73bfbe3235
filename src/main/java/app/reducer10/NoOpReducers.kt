package app.reducer10

import app.event3.AppAction
import journeys.AppState

/** Identity reducer that returns the state unchanged. */
object NoOpReducers {
  /**
   * Returns the incoming state for every action, so it can fill a reducer slot without effect.
   */
  val reducer: (AppState, AppAction) -> AppState = { state, action -> reduceIdentity(state, action) }

  private fun reduceIdentity(state: AppState, action: AppAction): AppState = state
}
