package reducers3

import app.core.fn.Reducer
import app.journey.home.DirectoryLoadState
import app.journey.home.DirectoryObserverAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.store3.SimpleLoadingState

object ChangeReducers {

    /**
     * Every reducer here returns the same state for actions it does not handle, so reducers can be
     * chained over one action.
     */
    val changeReducer = Reducer(::applyChange)

    val statusReducer = Reducer(::applyStatus)

    private fun applyChange(state: JourneyHomeState, action: HomeIntent): JourneyHomeState {
        return when (action) {
            is DirectoryObserverAction -> state.copy(
                directory = action.directory
            )
            else -> state
        }
    }

    private fun applyStatus(state: JourneyHomeState, action: HomeIntent): JourneyHomeState {
        // Maps the directory load lifecycle onto loadingDirectoryState: failure keeps the error, start shows
        // loading, and success returns to idle. The inner when has no else, so it must cover every
        // DirectoryLoadState.
        return when (action) {
            is DirectoryLoadState -> when (action) {
                is DirectoryLoadState.OnFailed -> state.copy(loadingDirectoryState = SimpleLoadingState.Error(action.error))
                DirectoryLoadState.OnStarted -> state.copy(loadingDirectoryState = SimpleLoadingState.Loading)
                DirectoryLoadState.OnSucceed -> state.copy(loadingDirectoryState = SimpleLoadingState.Idle)
            }
            else -> state
        }
    }

}
