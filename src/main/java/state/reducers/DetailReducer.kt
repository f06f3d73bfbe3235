package state.reducers

import app.core.fn.Reducer
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedUserAction
import app.feed.like.NavAction
import app.action.WebLinkAction

object DetailReducer {

  val reducer: Reducer<FeedState, FeedAction> =
    Reducer { state, action -> reduce(state, action) }

  private fun reduce(state: FeedState, action: FeedAction) = when (action) {
    is FeedUserAction.OnWebLinkClicked -> {
      state.copy(
        isWebLinkClicked = action.url
      )
    }
    is WebLinkAction -> {
      state.copy(
        nav = NavAction.OpenWebLink(action.calviNorWebLink, action.url)
      )
    }
    is FeedUserAction.OnReload -> {
      state.copy(nav = NavAction.NoAction, isWebLinkClicked = null)
    }
    else -> state
  }
}
