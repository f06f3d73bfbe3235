/*
 * Keeps one FeedLikingState per postId for likes in flight, failed or finished. addReducer writes
 * an entry for each like result, and removeReducer drops an errored entry once its error is
 * handled. For example, post 7 goes to Loading on OnLikeStarted, to Error(msg) on OnLikeFailed,
 * and is removed by ErrorHandled(msg).
 */
package state.reducers

import app.core.fn.Reducer
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedUserAction
import app.feed.like.LikeResult
import app.feed.like.FeedLikingState
import app.store3.SimpleLoadingState

object ItemsReducer {

  val addReducer: Reducer<FeedState, FeedAction> = Reducer { state, action -> reduceAdd(state, action) }

  val removeReducer: Reducer<FeedState, FeedAction> = Reducer { state, action -> reduceRemove(state, action) }

  private fun reduceRemove(state: FeedState, action: FeedAction) =
    when(action) {
      is FeedUserAction.ErrorHandled -> {
        // Picks only the first Error entry whose message equals the handled error, so other failed
        // posts keep their entries.
        val remove = state
          .likingStates.values
          .firstOrNull { it.state is SimpleLoadingState.Error && it.state.errorMessage == action.error}
        if(remove != null) {
          val updatedMap = state
            .likingStates
            .toMutableMap()
            .also {
              // Removes by the entry's own postId, since the map is keyed the same way.
              it.remove(remove.postId)
            }
          state.copy(
            likingStates = updatedMap.toMap()
          )
        }
        else {
          // With no matching error the same state instance is returned.
          state
        }
      }
      else -> state
    }

  /**
   * Map plus overwrites any existing key, so each later result for a post replaces the earlier
   * one. A succeeded like stays in the map as Idle and is never removed here.
   */
  private fun reduceAdd(state: FeedState, action: FeedAction) =
    when (action) {
      is LikeResult.OnLikeStarted -> {
        state.copy(
          likingStates =
          state.likingStates + mapOf(action.postId to FeedLikingState(
            postId = action.postId,
            newLikeState = action.newValue,
            state = SimpleLoadingState.Loading
          ))
        )
      }
      is LikeResult.OnLikeFailed -> {
        state.copy(
          likingStates =
          state.likingStates + mapOf(action.postId to FeedLikingState(
            postId = action.postId,
            newLikeState = action.newValue,
            state = SimpleLoadingState.Error(action.errorMessage)
          ))
        )
      }
      is LikeResult.OnLikeSucceed -> {
        state.copy(
          likingStates = state.likingStates + mapOf(action.postId to FeedLikingState(
            postId = action.postId,
            newLikeState = action.newValue,
            state = SimpleLoadingState.Idle
          ))
        )
      }
      else -> state
    }
}
