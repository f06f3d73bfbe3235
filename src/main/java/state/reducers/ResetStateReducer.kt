/*
 * On the Idle action, promotes the latest list to the shown snapshot. It also zeroes the
 * new-publications count and clears the refresh state.
 */
package state.reducers

import app.core.fn.Reducer
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedUserAction
import app.store3.SimpleLoadingState

object ResetStateReducer {
  val reducer: Reducer<FeedState, FeedAction> = Reducer { state, action ->
    reduce(state, action)
  }

  private fun reduce(state: FeedState, action: FeedAction) =
    if (action == FeedUserAction.Idle)
      state.withReset()
    else
      state

  private fun FeedState.withReset(): FeedState = copy(
    blockListSnapshot = blockListLatest,
    newPublicationsCount = 0,
    refreshLoadState = SimpleLoadingState.Idle
  )
}
