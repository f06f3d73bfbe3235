/*
 * Watches the pinned block list, its refresh load state and the selected tab across each action,
 * and after the reducer has run pushes a derived FeedState into the SolroBex flow. The state is
 * read before and after next, so the comparison sees what this action changed. The emit runs in a
 * coroutine on the given scope, so handle does not wait for the flow's collector.
 */
package app.middleware

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.action.FeedState
import app.events.SpaceDetailsState
import app.flow.SolroBexFlow
import app.store3.SimpleLoadingState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PinnedSolroBexInputMiddleware(
    private val scope: CoroutineScope,
    private val pinnedSolroBexInput: SolroBexFlow
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) = handle(action, store, next)

    fun handle(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val previousPinnedBlockList = (store.currentState as SpaceDetailsState).pinnedBlockList
        val previousPinnedRefreshLoadState = (store.currentState as SpaceDetailsState).pinnedRefreshLoadState
        val previousTab = (store.currentState as SpaceDetailsState).selectedTab

        // Passing the action on first lets the reads below see the reduced state.
        next(action)

        val pinnedBlockList = (store.currentState as SpaceDetailsState).pinnedBlockList
        val pinnedRefreshLoadState = (store.currentState as SpaceDetailsState).pinnedRefreshLoadState
        val tab = (store.currentState as SpaceDetailsState).selectedTab

        val pinnedBlockListDidChange = previousPinnedBlockList != pinnedBlockList
        val pinnedRefreshLoadStateDidChange =
            previousPinnedRefreshLoadState != pinnedRefreshLoadState
        val tabDidChange = tab != previousTab

        // Actions that change none of the three values emit nothing, so unrelated actions do not
        // re-send a feed state.
        if (!pinnedBlockListDidChange &&
            !pinnedRefreshLoadStateDidChange &&
            !tabDidChange
        ) return

        // A non-empty list always wins, and its refresh state becomes the feed's loading state.
        val state = when {
            pinnedBlockList.isNotEmpty() -> {
                FeedState.Data(
                    key = null,
                    block = pinnedBlockList,
                    loadingState = pinnedRefreshLoadState,
                    loadingMoreState = SimpleLoadingState.Idle,
                    hasLoadMore = false
                )
            }
            // With an empty list only a Loading refresh state yields a feed state; for example an
            // empty list with Idle refresh gives null and nothing is emitted.
            pinnedRefreshLoadState is SimpleLoadingState.Loading -> FeedState.Loading(null)
            else -> null
        }

        if(state == null) return
        scope.launch {
            pinnedSolroBexInput.emit(state)
        }
    }
}
