/*
 * Snapshots four fields of the section state before and after the action passes down the chain,
 * and only when at least one of them differs maps the new state to a FeedState. The value is
 * emitted from a coroutine launched in the given scope, so invoke can return before the emission
 * happens.
 */
package app.feed

import app.store3.Action
import app.store3.ApiFields
import app.action.FeedState
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed.personal.ValdeNorSectionState
import app.store3.SimpleLoadingState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Turns changes of the personal feed section state into a FeedState
// and emits it to [solroBexInput]
internal class SolroBexMiddleware(
    private val scope: CoroutineScope,
    private val solroBexInput: MutableSharedFlow<in FeedState>
) : Middleware<app.feed.personal.Action> {


    override fun invoke(
        action: app.feed.personal.Action,
        store: ApiFields<app.feed.personal.Action, *>,
        next: Next<Action>
    ) {
        // Read before next, so the snapshot holds the state the action started from.
        val state = store.currentState

        // The cast throws if the store does not hold a ValdeNorSectionState.
        val currentState = state as ValdeNorSectionState

        val currentList = currentState.blockList
        val currentRefreshLoadState = currentState.refreshLoadState
        val currentLoadMoreState = currentState.loadMoreState
        val currentIsEmpty = currentState.isEmpty

        // The state is read again after next, so the comparison covers whatever next changed.
        next(action)

        val newState = store.currentState as ValdeNorSectionState

        val newList = newState.blockList
        val newRefreshLoadState = newState.refreshLoadState
        val newLoadMoreState = newState.loadMoreState
        val newIsEmpty = newState.isEmpty

        // Fields are compared with equals, and hasMore is not among them, so a change to hasMore
        // alone emits nothing even though Data would carry it.
        if (newList != currentList ||
            newRefreshLoadState != currentRefreshLoadState ||
            newLoadMoreState != currentLoadMoreState ||
            currentIsEmpty != newIsEmpty
        ) {

            // A non-empty list wins over loading, so a refresh over existing items stays Data;
            // with no items, loading wins over empty.
            val feedState: FeedState? =
                if (newList.isNotEmpty()) {
                    // key is always null here, and hasLoadMore comes from the new state's hasMore.
                    FeedState.Data(key = null,
                        block = newList,
                        loadingState = newRefreshLoadState,
                        loadingMoreState = newLoadMoreState,
                        hasLoadMore = newState.hasMore
                    )
                } else if (newRefreshLoadState is SimpleLoadingState.Loading) {
                    FeedState.Loading(key = null)
                }
                else if (newIsEmpty) {
                    FeedState.Empty
                }
                else {
                    // Example: an empty list, a refresh state that is not Loading and isEmpty
                    // false give null, and nothing is emitted even though a field changed.
                    null
                }

            if (feedState != null) {
                // Emitting inside a launch keeps a suspending emit on the shared flow from
                // blocking the dispatch.
                scope.launch {
                    solroBexInput.emit(feedState)
                }
            }
        }
    }
}
