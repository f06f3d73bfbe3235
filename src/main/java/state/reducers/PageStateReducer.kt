/*
 * Drives refreshLoadState through a refresh. pageReducer sets Loading, Idle or Error from
 * RefreshResult, and on success it also stores invalidate, hasMore and cursor. selectionReducer
 * clears the refresh error back to Idle once that error is handled.
 */
package state.reducers

import app.core.fn.Reducer
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedUserAction
import app.feed.like.RefreshResult
import app.store3.SimpleLoadingState

object PageStateReducer {
  val pageReducer: Reducer<FeedState, FeedAction> = Reducer { state, action -> reducePageEvent(state, action) }
  val selectionReducer: Reducer<FeedState, FeedAction> = Reducer { state, action -> reduceSelection(state, action) }

  private fun reduceSelection(state: FeedState, action: FeedAction) =
    when {
      // Errors are matched by id alone. An ErrorHandled for a different error leaves the current
      // refresh error in place.
      action is FeedUserAction.ErrorHandled && state.refreshLoadState is SimpleLoadingState.Error &&
        state.refreshLoadState.errorMessage.id == action.error.id-> {
        state.copy(
          refreshLoadState = SimpleLoadingState.Idle
        )
      }
      else -> state
    }

  private fun reducePageEvent(state: FeedState, action: FeedAction) =
    when {
      action is RefreshResult.RefreshLoading -> {
        state.copy(
          refreshLoadState = SimpleLoadingState.Loading
        )
      }
      action is RefreshResult.RefreshSucceeded -> {
        // invalidate is read by SelectionReducer on the next FeedItemsLoaded, where true sets
        // newPublicationsCount to 0.
        state.copy(
          invalidate = action.apply,
          hasMore = action.hasMore,
          cursor = action.cursor,
          refreshLoadState = SimpleLoadingState.Idle
        )
      }
      action is RefreshResult.RefreshFailed -> {
        state.copy(
          refreshLoadState = SimpleLoadingState.Error(action.errorMessage)
        )
      }
      else -> state
    }
}
