/*
 * Maps the SyncState lifecycle onto askToJoinLoadingState. A start shows Loading, a failure shows
 * Error with its message, and success or cancel return to Idle.
 */
package app.reducer2

import app.core.fn.Reducer
import app.store3.Action
import app.events.SpaceDetailsState
import app.events.SyncState
import app.store3.SimpleLoadingState

private val REDUCER: Reducer<SpaceDetailsState, Action> = ::reduceStatus

fun getStatusReducer(): Reducer<SpaceDetailsState, Action> {
    return REDUCER
}

private fun reduceStatus(
    state: SpaceDetailsState,
    action: Action
): SpaceDetailsState {
    return when (action) {
        // SyncStarted, SyncSucceeded and SyncCanceled are matched by equality and SyncFailed by
        // type, since only the failure carries a message into the Error state.
        SyncState.SyncStarted -> {
            state.copy(
                askToJoinLoadingState = SimpleLoadingState.Loading
            )
        }
        is SyncState.SyncFailed -> {
            state.copy(
                askToJoinLoadingState = SimpleLoadingState.Error(action.errorMessage)
            )
        }
        SyncState.SyncSucceeded,
        SyncState.SyncCanceled -> {
            state.copy(
                askToJoinLoadingState = SimpleLoadingState.Idle
            )
        }

        else -> state
    }
}
