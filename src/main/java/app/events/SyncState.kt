package app.events

import app.store3.Action
import app.util3.ErrorMessage

/**
 * The progress of a space's ask-to-join request, as SpaceRequestMiddleware dispatches it and the
 * status reducer keeps it in the state's askToJoinLoadingState.
 */
sealed class SyncState : Action {
    data object SyncStarted : SyncState()

    data object SyncSucceeded : SyncState()

    data object SyncCanceled : SyncState()

    data class SyncFailed(val errorMessage: ErrorMessage) : SyncState()
}
