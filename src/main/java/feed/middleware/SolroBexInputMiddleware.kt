/*
 * Turns reducer changes into FeedState values and emits them on the solroBexInput shared flow.
 * Four fields are read before and after next(action). When any of them differs, a FeedState is
 * built from the new state and emitted from a coroutine on scope, because invoke itself cannot
 * suspend.
 */
package feed.middleware

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.action.FeedState
import app.store3.SimpleLoadingState
import kotlinx.coroutines.flow.MutableSharedFlow
import app.action.FeedAction
import feed.ValdeNorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SolroBexInputMiddleware(
    private val scope: CoroutineScope,
    private val solroBexInput: MutableSharedFlow<Any>,
) : Middleware<FeedAction> {
    override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        // State is read before next(action) so the reducer's effect can be compared afterwards; a
        // store state that is not ValdeNorState throws ClassCastException here.
        val prevBlockList = (store.currentState as ValdeNorState).blockList
        val prevRefreshState = (store.currentState as ValdeNorState).refreshLoadState
        val prevLoadMoreState = (store.currentState as ValdeNorState).loadMoreState
        val prevIsEmpty = (store.currentState as ValdeNorState).isEmpty
        next(action)
        val nextBlockList = (store.currentState as ValdeNorState).blockList
        val nextRefreshState = (store.currentState as ValdeNorState).refreshLoadState
        val nextLoadMoreState = (store.currentState as ValdeNorState).loadMoreState
        val nextIsEmpty = (store.currentState as ValdeNorState).isEmpty
        // Only forward a new feed state when something relevant changed
        if (nextBlockList != prevBlockList ||
            nextRefreshState != prevRefreshState ||
            nextLoadMoreState != prevLoadMoreState ||
            nextIsEmpty != prevIsEmpty
        ) {
            // The order sets priority: a non-empty blockList yields Data even while refreshing,
            // and with an empty list a Loading refresh beats isEmpty. Example: an empty blockList,
            // a Loading refresh and isEmpty true give Loading(null). An empty list, a refresh that
            // is not Loading and isEmpty false give null, and nothing is emitted.
            val feedState: FeedState? = when {
                nextBlockList.isNotEmpty() ->
                    FeedState.Data(
                        key = null,
                        block = nextBlockList,
                        loadingState = nextRefreshState,
                        loadingMoreState = nextLoadMoreState,
                        hasLoadMore = (store.currentState as ValdeNorState).hasMore
                    )
                nextRefreshState is SimpleLoadingState.Loading -> FeedState.Loading(null)
                nextIsEmpty -> FeedState.Empty
                else -> null
            }
            if (feedState != null) {
                // emit can suspend while the shared flow's buffer is full; launching keeps that
                // wait off the dispatch path.
                scope.launch {
                    solroBexInput.emit(feedState)
                }
            }
        }
    }
}
