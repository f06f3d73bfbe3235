/*
 * Fetches further pages of the shareable-all community list for a post. It compares
 * shareableAllCursor before and after passing each action on. A changed cursor cancels any page
 * coroutine still held and announces this with PageLoadEvent.Start. Then, only on the
 * SHAREABLE_ALL tab in ShareWithCommunity mode with a postId, a Pause, or a Reload while the
 * more-state is Error, launches one page fetch if the cursor is non-blank. The result returns as a
 * PageLoadEvent through store.dispatch.
 */
package app.feed.effects

import app.store3.ApiFields
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.ContentQuery
import app.community.events.FilterSource
import app.community.events.PageLoadEvent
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

class ShareableAllMiddleware(private val scope: CoroutineScope, private val useCase: CommunityListRepository) : Middleware<FilterSource> {
    /**
     * This is the most recently launched page coroutine, and only cancelJob sets it back to null.
     */
    private var job: Job? = null

    private fun loadPage(postId: String, next: Next<Action>, cursor: String, store: ApiFields<FilterSource, *>) {
        // Cancel is sent down the chain before the coroutine starts, so it comes ahead of the
        // OnSucceed or OnFailed dispatched later.
        next(
                PageLoadEvent.Cancel
        )
        job = scope.launch {
            val result = useCase.fetchCommunityPage(cursor, postId, false)
            val event = when(result) {
                is CommunityListResult.CommunityListError -> PageLoadEvent.OnFailed(result.error)
                is CommunityListResult.CommunityListSuccess -> PageLoadEvent.OnSucceed(result.communities.size, result.cursor)
            }

            store.dispatch(event)
        }
    }

    private fun cancelJob(next: Next<Action>) {
        // With no job held, nothing is cancelled and no Start is sent.
        job?.let {
            next(
                    PageLoadEvent.Start
            )
            it.cancel()
            job = null
        }
    }

    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        // The cursor must be read before next(action) so that a change made while the action
        // passes down the chain can be detected.
        val oldState = store.currentState as CommunityListState
        val oldCursor = oldState.shareableAllCursor

        next(action)

        var newState = store.currentState as CommunityListState
        val newCursor = newState.shareableAllCursor

        if (oldCursor != newCursor) {
            cancelJob(next)
            // The state is read again because cancelJob may have sent Start down the chain.
            // newCursor still holds the value read before that.
            newState = store.currentState as CommunityListState
        }

        if (newState.selectedTab != ContentQuery.SHAREABLE_ALL) {
            return
        }

        val postId = when(val mode = newState.mode) {
            is PostPermission.ShareWithCommunity -> mode.postId ?: return
            else -> return
        }

        // Pause loads the next page; Reload retries after an error
        val isMoreLoading = newState.shareableAllMoreState is SimpleLoadingState.Loading
        val needRetry =
                newState.shareableAllMoreState is SimpleLoadingState.Error && action == CommunityListEvent.Reload
        val isActionOk = action == CommunityListEvent.Pause || needRetry
        // For example, with cursor "p2", a more-state that is not Loading and the action Pause, a
        // page is fetched. A null or blank cursor means no further page is requested.
        val stateOk = !isMoreLoading && newCursor != null && !newCursor.isBlank()

        if (isActionOk && stateOk) {
            // The !! cannot fail because stateOk has already ruled out null.
            loadPage(postId, next, newCursor!!, store)
        }
    }
}
