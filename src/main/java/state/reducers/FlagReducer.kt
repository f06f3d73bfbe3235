package state.reducers

import app.core.fn.Reducer
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedUserAction

object FlagReducer {
  val reducer: Reducer<FeedState, FeedAction> = Reducer { state, action -> reduce(state, action) }

  private fun reduce(state: FeedState, action: FeedAction) =
    when(action){
      is FeedUserAction.Init -> {
        // Copies the Init action's isImageRatioExperimental value into isImageRatioExperimentalEnabled; other actions
        // leave the flag untouched.
        state.copy(
          isImageRatioExperimentalEnabled = action.isImageRatioExperimental
        )
      }
      else -> state
    }
}
