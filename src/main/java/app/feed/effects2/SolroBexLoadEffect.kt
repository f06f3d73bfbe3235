/*
 * Samples derived values from the state before and after the reducer runs. When the stream's
 * contents are present and any of those values differ, it builds one FeedState for the consumer of
 * solroBexInput. Each emission runs in its own launched coroutine, so invoke returns without
 * waiting for a subscriber.
 */
package app.feed.effects2

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.action.FeedState
import app.store3.SimpleLoadingState
import app.stream.state.StreamContentListState
import app.stream.state.StreamMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Middleware that turns changes in the list state into FeedState values for solroBexInput; it
 * passes every message on and only emits when something it reads has changed.
 */
class SolroBexLoadEffect(
    private val scope: CoroutineScope,
    private val solroBexInput: MutableSharedFlow<Any>
): Middleware<StreamMessage> {

    override fun invoke(
        action: StreamMessage,
        store: ApiFields<StreamMessage, *>,
        next: Next<Action>
    ) {
        // Captured before next so that a single reduction can be compared against its starting
        // point.
        val oldContents = (store.currentState as StreamContentListState).stream?.contents
        // Without a cursor the list state belongs to the first page, with one to a further page
        val oldLoadState = if ((store.currentState as StreamContentListState).cursor == null) {
            (store.currentState as StreamContentListState).contentListLoadState
        } else {
            SimpleLoadingState.Idle
        }

        // Mirror of the split above: with a cursor the load state counts as load-more. For
        // example, a cursor "x" with Loading gives loadState Idle and loadMoreState Loading.
        val oldLoadMoreState = if ((store.currentState as StreamContentListState).cursor == null) {
            SimpleLoadingState.Idle
        } else {
            (store.currentState as StreamContentListState).contentListLoadState
        }
        val isEmpty = (store.currentState as StreamContentListState).isEmpty

        next.invoke(action)

        val contents = (store.currentState as StreamContentListState).stream?.contents
        val loadState = if ((store.currentState as StreamContentListState).cursor == null) {
            (store.currentState as StreamContentListState).contentListLoadState
        } else {
            SimpleLoadingState.Idle
        }

        val loadMoreState = if ((store.currentState as StreamContentListState).cursor == null) {
            SimpleLoadingState.Idle
        } else {
            (store.currentState as StreamContentListState).contentListLoadState
        }
        val isEmpty1 = (store.currentState as StreamContentListState).isEmpty

        // A null stream emits nothing even if loading has started, since Loading and Empty can
        // only be reached inside this block.
        if (contents != null) {
            if (contents != oldContents ||
                loadState != oldLoadState ||
                loadMoreState != oldLoadMoreState ||
                isEmpty != isEmpty1
            ) {
                Logger.d("Input state loadMore = ${(store.currentState as StreamContentListState).hasMore}")

                // Non-empty contents always give Data. Empty contents give Loading while the first
                // page loads, Empty when the state says so, and otherwise nothing is sent.
                val feedState: FeedState? = when {
                    contents.isNotEmpty() -> {
                        FeedState.Data(
                            null,
                            block = contents,
                            loadingState = loadState,
                            loadingMoreState = loadMoreState,
                            hasLoadMore = (store.currentState as StreamContentListState).hasMore
                        )
                    }
                    // Loading is only produced with a null cursor, because loadState is forced to
                    // Idle whenever a cursor exists.
                    loadState is SimpleLoadingState.Loading -> FeedState.Loading(null)
                    isEmpty1 -> FeedState.Empty
                    else -> null
                }
                if (feedState != null) {
                    scope.launch {
                        solroBexInput.emit(feedState)
                    }
                }
            }
        }
    }
}
