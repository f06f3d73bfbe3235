/*
 * Reloads the shareable community list for a post in a coroutine, and only in ShareWithCommunity
 * mode with a non-null postId. After passing the action on, it applies the Load, Back and Stop
 * triggers to the shareableAll fields. It skips while the shareable initial load is Loading. The
 * repository result becomes a ShareableLoadEvent, which is dispatched through the store.
 */
package app.feed.effects

import app.store3.ApiFields
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.FilterSource
import app.community.events.PostPermission
import app.community.events.ShareableLoadEvent
import app.community.select.CommunityListResult
import app.community4.CommunityListRepository
import app.store3.SimpleLoadingState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ReloadMiddleware(private val scope: CoroutineScope, private val useCase: CommunityListRepository) : Middleware<FilterSource> {
    /**
     * This holds the last launched reload so that a later reload can cancel it. It is not cleared
     * when the coroutine finishes.
     */
    private var job: Job? = null

    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        next(action)

        val state = store.currentState as CommunityListState
        val modeOk = state.mode is PostPermission.ShareWithCommunity
        // The Back check uses the shareable-all list's own last position.
        val shouldReload = (action == CommunityListEvent.Load && state.shareableAllInitialState is SimpleLoadingState.Error) || (action == CommunityListEvent.Back && state.shareableAllLastPosition == 0) || action == CommunityListEvent.Stop
        // This is null outside ShareWithCommunity mode or when that mode carries no postId, and a
        // null value blocks the reload below.
        val postId =
                if (state.mode is PostPermission.ShareWithCommunity) (state.mode as PostPermission.ShareWithCommunity).postId
                else null


        if (state.shareableAllInitialState !is SimpleLoadingState.Loading && modeOk && shouldReload && postId != null) {
            // Any previous reload coroutine is cancelled before Idle is sent and a new one is
            // launched.
            job?.cancel()

            next(
                    ShareableLoadEvent.Idle
            )

            job = scope.launch {
                // Success passes only the number of communities and the next cursor into the
                // event, not the list itself.
                val resultEvent = when (val result = useCase.fetchCommunities(postId, false)) {
                    is CommunityListResult.CommunityListSuccess -> ShareableLoadEvent.Succeeded(result.communities.size, result.cursor)
                    is CommunityListResult.CommunityListError -> ShareableLoadEvent.Failed(result.error)
                }

                store.dispatch(resultEvent)
            }
        }
    }
}
