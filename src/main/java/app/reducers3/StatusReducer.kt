/*
 * Follows mobile configuration loading: Loading while fetching, Idle with the new configuration on
 * success, and Error on failure.
 */
package app.reducers3

import app.core.fn.Reducer
import app.home.Action
import app.home.ConfigLoadAction
import app.home.HomeState
import app.store3.SimpleLoadingState

object StatusReducer {
    val reducer = Reducer<HomeState, Action> { state, action ->
        reduceStatus(state, action)
    }

    private fun reduceStatus(state: HomeState, action: Action): HomeState {
        if (action == ConfigLoadAction.ConfigLoading)
            return state.copy(
                loadingMobileConfigurationState = SimpleLoadingState.Loading
            )
        // Only success replaces mobileConfiguration. LabelReducer's tab reset reads the first main
        // feature from it.
        if (action is ConfigLoadAction.ConfigLoaded)
            return state.copy(
                loadingMobileConfigurationState = SimpleLoadingState.Idle,
                mobileConfiguration = action.bestMobileConfiguration
            )
        // A failure keeps the configuration loaded earlier, so that configuration stays available
        // alongside the Error state.
        if (action is ConfigLoadAction.ConfigLoadFailed)
            return state.copy(
                loadingMobileConfigurationState = SimpleLoadingState.Error(action.error)
            )

        return state
    }

}
