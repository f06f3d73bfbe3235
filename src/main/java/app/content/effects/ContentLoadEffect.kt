/*
 * Wraps each gallery event: it passes the event on, compares the selected site before and after,
 * and stops any running page load when the site changed. It then starts a next-page load only if
 * the updated state and the event allow it. loadContent cancels the previous job, sends Loading
 * right away, then sends OnFailed or OnSucceed with the items and new cursor from the use case.
 */
package app.content.effects

import app.auth.AuthState
import app.helpers.ErrorUtils
import app.player2.PlayVideoUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import app.video.state.CursorState
import app.video.state.SortOrder
import app.videos.intent.UiEvent
import app.videos.intent.VideoGalleryState
import app.videos.intent.ViewAction
import app.videos.intent.VideoListResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Middleware for the video gallery store: passes each event on, then loads the next page of the
 * selected site's videos when the state allows it.
 */
class ContentLoadEffect(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase,

    ) : Middleware<UiEvent> {

    /**
     * The one page-load coroutine this middleware owns; it is replaced on each load and is never
     * reset to null.
     */
    private var loadJob: Job? = null

    private fun loadContent(next: Next<Action>, instanceId: String, cursor: String, sortOrder: SortOrder) {
        // Cancelling first means an older page's result can no longer be sent after a newer
        // request.
        loadJob?.cancel()
        next(VideoListResult.Loading)
        loadJob = scope.launch {
            when (val result = useCase.loadGalleryNextPage(instanceId, sortOrder, cursor)) {
                is CursorState.Empty, CursorState.NoOrganization -> ErrorUtils.unreachable()
                is CursorState.Error -> next(
                    VideoListResult.OnFailed(result.errorMessage)
                )
                is CursorState.Success -> next(
                    VideoListResult.OnSucceed(result.items, result.cursor)
                )
            }
        }
    }

    override fun invoke(action: UiEvent, store: ApiFields<UiEvent, *>, next: Next<Action>) {
        // Read before next(action) because next applies the event, so currentState afterwards
        // already reflects it.
        val instanceIdBeforeUpdate = (store.currentState as VideoGalleryState).selectedSiteId
        next(action)
        val state = store.currentState as VideoGalleryState
        val instanceIdAfterUpdate = state.selectedSiteId

        val instanceIdNotChanged = instanceIdBeforeUpdate == instanceIdAfterUpdate
        if (!instanceIdNotChanged) {
            // Idle is sent whenever a job was ever started, even one that already finished, since
            // loadJob is never cleared.
            loadJob?.apply {
                next(VideoListResult.Idle)
                cancel()
            }
        }
        val cursor = state.cursor
        val authState = state.ownerState
        // Any auth state other than Authenticated, or a missing organization, gives null and
        // blocks the load.
        val organizationId = (authState as? AuthState.Authenticated)?.owner?.organizationInfo?.id
        val loadMoreState = state.loadMoreState
        val initialLoadingState = state.initialLoadingState
        // Null, "" and "   " all count as invalid here.
        val isInstanceIdValid = instanceIdAfterUpdate != null && !instanceIdAfterUpdate.isBlank()
        val isInitialLoading = initialLoadingState is SimpleLoadingState.Loading
        val isLoadingMore = loadMoreState is SimpleLoadingState.Loading
        val isLoadMoreIntent = action is ViewAction.LoadMore
        val isRetryIntentAndLoadMoreFailed = action is ViewAction.RetryMore && loadMoreState is SimpleLoadingState.Error
        // A load needs a cursor, an organization id and a non-blank site id, neither load running,
        // and a LoadMore, or a RetryMore while the last next page failed.
        if (cursor != null
            && organizationId != null
            && isInstanceIdValid
            && !isInitialLoading
            && !isLoadingMore
            && (isLoadMoreIntent || isRetryIntentAndLoadMoreFailed)
        ) {
            // Cannot throw, since isInstanceIdValid already required a non-null site id.
            loadContent(next, requireNotNull(instanceIdAfterUpdate), cursor, state.sortOrder)
        }
    }
}
