/*
 * Loads the first page of the video gallery when a handled event changes the selected site, the
 * authenticated owner's organization id or the sort order, or when the event is a refresh, or a
 * retry after an error. It snapshots those three values before and after passing the event on, so
 * it reacts to what the reducers changed. Each new load cancels the one before it. The outcome
 * goes back to the store as a success or failure effect.
 */
package app.content.effects

import app.auth.AuthState
import app.helpers.ErrorUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.player2.PlayVideoUseCase
import app.store3.SimpleLoadingState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.video.state.CursorState
import app.video.state.SortOrder
import app.videos.intent.UiEvent
import app.videos.intent.VideoListEffect
import app.videos.intent.VideoGalleryState
import app.videos.intent.ViewAction

class ProfileLoadMiddleware(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase
) : Middleware<UiEvent> {

    private var loadJob: Job? = null

    override fun invoke(action: UiEvent, store: ApiFields<UiEvent, *>, next: Next<Action>) {

        val state = store.currentState as VideoGalleryState

        // The nested pair compares all three values, so a change in any one of them counts as a
        // change.
        val previous =
            state.selectedSiteId to (state.ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id to
                    state.sortOrder

        next(action)

        val newState = store.currentState as VideoGalleryState
        val current =
            newState.selectedSiteId to (newState.ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id to

                    newState.sortOrder

        val forceRefresh = previous != current

        val isRefreshAction = action is ViewAction.Refresh

        // This is read after next(action), so a retry only counts if the state still holds an
        // error once the event has been handled.
        val isRetry =
            action is ViewAction.Retry && (store.currentState as VideoGalleryState).initialLoadingState is SimpleLoadingState.Error

        val orgId = (newState.ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id

        // A load needs both a site and an organization. Without either, no load starts, even on
        // refresh or retry.
        if (newState.selectedSiteId != null && orgId != null && (forceRefresh || isRefreshAction || isRetry)) {
            loadProfile(store, next, orgId, newState.selectedSiteId, newState.sortOrder)
        }
    }

    private fun loadProfile(
        store: ApiFields<UiEvent, *>,
        next: Next<Action>,
        orgId: String,
        siteId: String,
        sortOrder: SortOrder
    ) {
        next(VideoListEffect.Loading)
        // Only one load runs at a time, so the result of a load that was replaced is dropped.
        loadJob?.cancel()
        loadJob = scope.launch {

            when (val cursorState =
                useCase.loadGalleryFirstPage(
                    siteId = siteId,
                    sortOrder = sortOrder,
                )) {

                is CursorState.Empty, CursorState.NoOrganization -> ErrorUtils.unreachable()

                is CursorState.Error -> store.dispatch(
                    VideoListEffect.OnFailed(
                        error = cursorState.errorMessage
                    )
                )

                is CursorState.Success -> store.dispatch(
                    VideoListEffect.OnSucceed(
                        videoList = cursorState.items,
                        cursor = cursorState.cursor
                    )
                )
            }
        }
    }


}
