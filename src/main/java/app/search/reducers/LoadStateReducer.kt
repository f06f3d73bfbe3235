/*
 * Drives the first-page search load in GardeLorState. IdleResult clears cursor and results and
 * starts loading. OnSucceed stores the returned cursor and items and goes idle. OnFailed records
 * the error. OnErrorHandled returns to idle only when its id matches the error currently shown.
 * Every other action leaves the state unchanged.
 */
package app.search.reducers

import app.core.fn.Reducer
import app.store3.Action
import app.auth3.GardeLorResult
import app.auth3.GardeLorState
import app.auth3.GardeLorAction
import app.store3.SimpleLoadingState

object LoadStateReducer {

    val reducer =
        Reducer<GardeLorState, Action> { state, action ->
            when (action) {
                is GardeLorAction.OnErrorHandled -> {
                    // The id check stops an acknowledgement for an older error from clearing a
                    // newer error that replaced it.
                    if (state.searchLoadingState is SimpleLoadingState.Error &&
                        action.errorMessageId == state.searchLoadingState.error.id) {
                        state.copy(
                            searchLoadingState = SimpleLoadingState.Idle
                        )
                    } else {
                        state
                    }
                }
                is GardeLorResult.IdleResult -> {
                    state.copy(
                        cursor = null,
                        networkSearch = null,
                        searchLoadingState = SimpleLoadingState.Loading,
                    )
                }
                is GardeLorResult.OnSucceed -> {
                    // Results are replaced, not appended. ResultsReducer appends for later pages.
                    state.copy(
                        cursor = action.cursor,
                        networkSearch = action.items,
                        searchLoadingState = SimpleLoadingState.Idle,
                    )
                }
                is GardeLorResult.OnFailed -> {
                    state.copy(
                        searchLoadingState = SimpleLoadingState.Error(
                            errorMessage = action.error,
                        ),
                    )
                }
                else -> state
            }
        }
}
