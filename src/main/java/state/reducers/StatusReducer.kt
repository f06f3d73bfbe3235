/*
 * Switches loadMoreState to Loading on a load-more action and back to Idle on a refresh. All other
 * actions leave it unchanged.
 */
package state.reducers

import app.core.fn.Reducer
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedActionBase
import app.store3.SimpleLoadingState

object StatusReducer {
  val reducer: Reducer<FeedState, FeedAction> = Reducer { state, action -> reduce(state, action) }

  private fun reduce(state: FeedState, action: FeedAction) =
    when {
      action is FeedActionBase.LoadMoreAction -> {
        state.copy(
          loadMoreState = SimpleLoadingState.Loading
        )
      }
      // A refresh drops any pending or failed load-more state.
      action is FeedActionBase.RefreshAction -> {
        state.copy(
          loadMoreState = SimpleLoadingState.Idle
        )
      }
      else -> state
    }

}
