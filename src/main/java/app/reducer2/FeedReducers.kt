/*
 * Folds actions into the space store's state through one shared reduceFeed reference, which
 * getFeedReducer returns on every call; PinnedFeedLoaded replaces the pinned list outright, and
 * upload states set only the refresh state.
 */
package app.reducer2

import app.core.fn.Reducer
import app.events.PinnedFeedLoaded
import app.events.SpaceDetailsState
import app.events.UploadState
import app.store3.Action
import app.store3.SimpleLoadingState

private val REDUCER: Reducer<SpaceDetailsState, Action> = ::reduceFeed

/** The space store's pinned feed: the stored pinned posts and the state of their refresh. */
fun getFeedReducer(): Reducer<SpaceDetailsState, Action> {
    return REDUCER
}

private fun reduceFeed(
    state: SpaceDetailsState,
    action: Action
): SpaceDetailsState {
    return when (action) {
        is PinnedFeedLoaded -> state.copy(pinnedBlockList = action.items)
        // UploadStarted and UploadSucceeded are matched by equality, not by type; a failure
        // carries its error message into the state.
        UploadState.UploadStarted -> state.copy(pinnedRefreshLoadState = SimpleLoadingState.Loading)
        is UploadState.UploadFailed -> state.copy(pinnedRefreshLoadState = SimpleLoadingState.Error(action.errorMessage))
        UploadState.UploadSucceeded -> state.copy(pinnedRefreshLoadState = SimpleLoadingState.Idle)
        else -> state
    }
}
