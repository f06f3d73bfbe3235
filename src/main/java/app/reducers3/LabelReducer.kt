/*
 * Tracks the loading state of the selected tab. Closing sets Loading, reset and selection set
 * Idle, and failure stores the error.
 */
package app.reducers3

import app.core.fn.Reducer
import app.home.Action
import app.home.HomeState
import app.home.TabAction
import app.store3.SimpleLoadingState

object LabelReducer {
    val reducer = Reducer<HomeState, Action> { state, action ->
        reduceLabel(state, action)
    }

    private fun reduceLabel(state: HomeState, action: Action): HomeState {
        // Reset keeps any existing selection. Otherwise it falls back to the title of the first
        // main feature in the loaded configuration, or null if there is none.
        if (action == TabAction.TabReset)
            return state.copy(
                loadingSelectedTabState = SimpleLoadingState.Idle,
                selectedTab = state.selectedTab
                    ?: state.mobileConfiguration?.mainFeatures?.firstOrNull()?.feature?.title,
            )
        if (action == TabAction.TabClosed)
            return state.copy(
                loadingSelectedTabState = SimpleLoadingState.Loading,
            )
        // A tab that is already selected takes precedence over the action's tab, so selection only
        // fills an empty slot.
        if (action is TabAction.TabSelected)
            return state.copy(
                loadingSelectedTabState = SimpleLoadingState.Idle,
                selectedTab = state.selectedTab ?: action.selectedTab,
            )
        if (action is TabAction.TabFailed)
            return state.copy(
                loadingSelectedTabState = SimpleLoadingState.Error(action.error),
            )

        return state
    }

}
