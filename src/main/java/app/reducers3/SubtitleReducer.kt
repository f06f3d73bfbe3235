/*
 * Records the chosen tab's id as text in selectedTab and clears urlReceived, so a URL stored by
 * ItemReducer is dropped whenever a tab is selected.
 */
package app.reducers3

import app.core.fn.Reducer
import app.home.Action
import app.home.HomeEvent
import app.home.HomeState

object SubtitleReducer {
    val reducer = Reducer<HomeState, Action> { state, action ->
        reduceSubtitle(state, action)
    }

    private fun reduceSubtitle(state: HomeState, action: Action): HomeState {
        if (action is HomeEvent.OnTabSelected)
            return state.copy(
                selectedTab = action.homeTab.id.toString(),
                urlReceived = null,
            )

        return state
    }
}
