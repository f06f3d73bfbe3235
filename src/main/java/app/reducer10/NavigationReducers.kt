package app.reducer10

import app.event3.AppAction
import journeys.AppState
import journeys.HomeTab
import journey.home.JourneyHomeCommand
import journeys.Status

object NavigationReducers {

  /** Identity reducer that returns the state unchanged. */
  val identityReducer: (AppState, AppAction) -> AppState = { state, action -> reduceIdentity(state, action) }

  /** Starts a refresh when the state is ready. */
  val visibilityReducer: (AppState, AppAction) -> AppState = { state, action -> reduceVisibility(state, action) }

  /** Journey reducer handles tab selection and journey selection commands. */
  val journeyReducer: (AppState, AppAction) -> AppState =
      { state, action ->
        when (action) {
          is JourneyHomeCommand.SelectTab -> {
            // Tab changes are ignored unless the state is Active.
            if (state.status != Status.Active) {
              state
            } else {
              val currentSelection = state.journeySelection
              // A tab not in the available tabs falls back to JOURNEYS rather than selecting an
              // unlisted tab.
              val nextTab = currentSelection.tabs.firstOrNull { it == action.tab } ?: HomeTab.JOURNEYS
              state.copy(journeySelection = currentSelection.copy(selected = nextTab))
            }
          }
          is JourneyHomeCommand.SetSelection -> {
            // Unlike SelectTab, this applies in any status and keeps the currently selected tab.
            val currentSelection = state.journeySelection
            state.copy(
                journeySelection =
                    currentSelection.withJourney(action.value, currentSelection.selected))
          }
          else -> state
        }
      }

  private fun reduceIdentity(state: AppState, action: AppAction): AppState = state

  private fun reduceVisibility(state: AppState, action: AppAction): AppState =
      when (action) {
        is JourneyHomeCommand.Refresh -> {
          // Refresh only moves Active to Loading(true); repeated refreshes while already loading
          // are ignored.
          if (state.status != Status.Active) state else state.copy(status = Status.Loading(true))
        }
        else -> state
      }
}
