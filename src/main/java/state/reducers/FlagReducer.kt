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
        // Copies the Init action's imageRatioExperimental value into hasNoImages; other actions
        // leave the flag untouched.
        state.copy(
          hasNoImages = action.imageRatioExperimental
        )
      }
      else -> state
    }
}
