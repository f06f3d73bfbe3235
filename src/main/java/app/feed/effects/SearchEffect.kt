/*
 * Middleware that restarts the followed-communities search for a post being shared. After
 * forwarding each action it reads CommunityListState. In ShareWithCommunity mode, with no first
 * load in progress, it cancels any earlier search coroutine and launches a new one in the given
 * scope. The repository result is mapped to a CommunityPostsResult and dispatched to the store;
 * searchJob is the only state kept between calls.
 */
package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import app.community.events.CommunityListEvent
import app.community.events.CommunityPostsResult
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.community.select.CommunityListResult
import app.community4.CommunityListRepository
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.SimpleLoadingState
import app.community.events.CommunityListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class SearchEffect(
    private val scope: CoroutineScope,
    private val useCase: CommunityListRepository
) : Middleware<FilterSource> {

    /**
     * Holds the latest launched search so the next restart can cancel it; it is not cleared on
     * completion, and cancelling a finished Job has no effect.
     */
    private var searchJob: Job? = null

    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        next(action)

        val state = store.currentState as CommunityListState
        val mode: PostPermission = state.mode
        val isShareWithCommunity = mode is PostPermission.ShareWithCommunity
        val isStartOfSearch = action == CommunityListEvent.Stop
        val isPaging = action == CommunityListEvent.Load
        val isStartOfPaging = action == CommunityListEvent.Back &&
                state.shareableFollowedLastPosition == 0

        val shouldRestartSearch =
            isStartOfPaging ||
                    (isPaging && state.shareableFollowedInitialState is SimpleLoadingState.Error) ||
                    isStartOfSearch

        val isLoading =
            state.shareableFollowedInitialState is SimpleLoadingState.Loading
        // Only ShareWithCommunity carries a postId; any other mode yields null, which blocks the
        // search below.
        val postId: String? = mode.let {
            if (it is PostPermission.ShareWithCommunity) {
                it.postId
            } else null
        }

        if (!isLoading && isShareWithCommunity && shouldRestartSearch && postId != null) {
            searchJob?.cancel()

            next(CommunityPostsResult.Idle)
            searchJob = scope.launch {
                val result =
                    useCase.fetchCommunities(postId, true)
                val communityResult = when (result) {
                    is CommunityListResult.CommunityListError -> {
                        CommunityPostsResult.Failed(result.error)
                    }

                    is CommunityListResult.CommunityListSuccess -> {
                        // Only the number of communities and the cursor are passed on, not the
                        // list itself.
                        CommunityPostsResult.Succeeded(result.communities.size, result.cursor)
                    }
                }
                store.dispatch(communityResult)
            }
        }
    }
}
