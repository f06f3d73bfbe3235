package app.middleware18

import app.core.fn.Middleware
import app.core.fn.Next
import app.event3.AppAction
import journeys.AppState
import journeys.HomeTab
import journey.home.JourneyHomeCommand
import app.store3.Action
import app.store3.ApiFields
import app.store3.LoadState

class JourneyFilterMiddleware : Middleware<AppAction> {

    override fun invoke(action: AppAction, store: ApiFields<AppAction, *>, next: Next<Action>) {
        // Get the current state
        val currentState = store.currentState as AppState
        // Snapshot is taken before next(action) so the effect of this reduction can be compared.
        val oldDefaultJourneysState = currentState.journeysLoadState
        val oldAssignmentsLoadState = currentState.assignmentsLoadState

        // First pass now! Allow the action to reduce the state
        next(action)

        // Get the state after the dispatch
        val currentState2 = store.currentState as AppState
        val defaultJourneysState = currentState2.journeysLoadState
        val assignmentsLoadState = currentState2.assignmentsLoadState

        // If the state has changed, dispatch a new action
        val jState = Pair(oldDefaultJourneysState, oldAssignmentsLoadState)
        val nState = Pair(defaultJourneysState, assignmentsLoadState)
        // ShowTabs is dispatched only when either load state changed. That dispatch passes through
        // this middleware again.
        if (jState != nState) {
            val tabs = mutableListOf<HomeTab>()
            // JOURNEYS is always present. ASSIGNMENTS is added only for DataState or ErrorState,
            // so any other assignments state gives just [JOURNEYS].
            val hasAssignments = listOf(LoadState.DataState, LoadState.ErrorState).contains(assignmentsLoadState)
            tabs.add(HomeTab.JOURNEYS)
            if (hasAssignments) {
                tabs.add(HomeTab.ASSIGNMENTS)
            }
            store.dispatch(JourneyHomeCommand.ShowTabs(tabs))
        }
    }
}
