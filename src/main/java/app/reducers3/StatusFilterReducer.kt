/*
 * Maps owner refresh actions onto refreshOwnerState. All other actions leave the state unchanged.
 */
package app.reducers3

import app.core.fn.Reducer
import app.home.Action
import app.home.HomeState
import app.home.OwnerAction
import app.store3.SimpleLoadingState

object StatusFilterReducer {
    val reducer = Reducer<HomeState, Action> { state, action ->
        reduceStatusFilter(state, action)
    }

    private fun reduceStatusFilter(state: HomeState, action: Action): HomeState {
        if (action is OwnerAction)
            return state.copy(
                refreshOwnerState = when (action) {
                    OwnerAction.OwnerClosed -> SimpleLoadingState.Loading
                    OwnerAction.OwnerReset -> SimpleLoadingState.Idle
                    is OwnerAction.OwnerLoaded -> SimpleLoadingState.Idle
                    is OwnerAction.OwnerFailed -> SimpleLoadingState.Error(action.error)
                },
            )

        return state
    }
}
