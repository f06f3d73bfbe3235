/*
 * Fetches further pages of the shareable-followed community list for a post, in the same way as
 * the shareable-all loader but with the followed cursor and more-state. It compares
 * shareableFollowedCursor before and after passing each action on, and cancels a held page
 * coroutine when the cursor changes, sending CursorPageEvent.Start. On the SHAREABLE_FOLLOWED tab
 * in ShareWithCommunity mode with a postId, Pause, or Reload after an error, fetches the next page
 * when the cursor is non-blank. The outcome is dispatched as a CursorPageEvent.
 */
package app.feed.effects

import app.store3.ApiFields
import app.community.events.CommunityListState
import app.community.events.ContentQuery
import app.community.events.CursorPageEvent
import app.community.events.CommunityListEvent
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.community.select.CommunityListResult
import app.community4.CommunityListRepository
import app.store3.SimpleLoadingState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ShareableFollowedMiddleware(private val scope: CoroutineScope, private val useCase: CommunityListRepository) : Middleware<FilterSource> {
    /**
     * This holds the latest page coroutine and is cleared only in cancelJob.
     */
    private var job: Job? = null

    private fun loadPage(postId: String, next: Next<Action>, cursor: String, store: ApiFields<FilterSource, *>) {
        // Cancel goes down the chain before the launch, ahead of the result event dispatched from
        // the coroutine.
        next(
                CursorPageEvent.Cancel
        )
        job = scope.launch {
            // The true flag is what separates this call from the shareable-all loader, which
            // passes false to the same repository method.
            val result = useCase.fetchCommunityPage(cursor, postId, true)
            val event = when(result) {
                is CommunityListResult.CommunityListError -> CursorPageEvent.OnFailed(result.error)
                is CommunityListResult.CommunityListSuccess -> CursorPageEvent.OnSucceed(result.communities.size, result.cursor)
            }

            store.dispatch(event)
        }
    }

    private fun cancelJob(next: Next<Action>) {
        // If no job is held, nothing happens and no Start is sent.
        job?.let {
            next(
                    CursorPageEvent.Start
            )
            it.cancel()
            job = null
        }
    }

    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        val oldState = store.currentState as CommunityListState
        // The old cursor is read before next(action) so that a cursor changed further down the
        // chain can be detected.
        val oldCursor = oldState.shareableFollowedCursor

        next(action)

        val newCursor = (store.currentState as CommunityListState).shareableFollowedCursor

        if (oldCursor != newCursor) {
            cancelJob(next)
        }

        // This read follows any Start sent by cancelJob, but newCursor keeps the value from before
        // it.
        val newState = store.currentState as CommunityListState

        if (newState.selectedTab != ContentQuery.SHAREABLE_FOLLOWED) {
            return
        }

        val postId = when(val mode = newState.mode) {
            is PostPermission.ShareWithCommunity -> mode.postId ?: return
            else -> return
        }

        // Pause loads the next page; Reload retries after an error
        val isMoreLoading = newState.shareableFollowedMoreState is SimpleLoadingState.Loading
        val needRetry =
                newState.shareableFollowedMoreState is SimpleLoadingState.Error && action == CommunityListEvent.Reload
        val isActionOk = action == CommunityListEvent.Pause || needRetry
        // A page is requested only when no page is Loading and the cursor is non-null and
        // non-blank. For example, Reload with an Error more-state and cursor "f3" retries that
        // page.
        val stateOk = !isMoreLoading && newCursor != null && !newCursor.isBlank()

        if (isActionOk && stateOk) {
            // The !! is covered by the null check in stateOk.
            loadPage(postId, next, newCursor!!, store)
        }
    }
}
