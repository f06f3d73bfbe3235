/*
 * viewReducer maps the paging fetch lifecycle onto loadMoreState, and on success it stores hasMore
 * and cursor. noopReducer returns the state unchanged for every action.
 */
package state.reducers

import app.core.fn.Reducer
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FetchResult
import app.store3.SimpleLoadingState

object ViewStateReducer {
  val viewReducer: Reducer<FeedState, FeedAction> = Reducer { state, action -> reduceView(state,action) }
  val noopReducer: Reducer<FeedState, FeedAction> = Reducer { state, action -> reduceNoop(state,action) }

  private fun reduceNoop(state: FeedState, action: FeedAction) =
    state

  private fun reduceView(state: FeedState, action: FeedAction) =
    when {
      action is FetchResult.FetchLoading -> {
        state.copy(
          loadMoreState = SimpleLoadingState.Loading
        )
      }
      // Unlike a refresh success, this leaves invalidate and refreshLoadState untouched.
      action is FetchResult.FetchSucceeded -> {
        state.copy(
          hasMore = action.hasMore,
          cursor = action.cursor,
          loadMoreState = SimpleLoadingState.Idle
        )
      }
      action is FetchResult.FetchFailed -> {
        // The error message is kept inside the Error state.
        state.copy(
          loadMoreState = SimpleLoadingState.Error(action.errorMessage)
        )
      }
      else -> state
    }


}
