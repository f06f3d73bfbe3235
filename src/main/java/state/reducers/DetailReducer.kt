/*
 * Tracks web-link navigation in FeedState. A click stores its URL, a WebLinkAction turns into a
 * NavAction.OpenWebLink, and OnReload clears both fields.
 */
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
        webLinkUrl = action.url
      )
    }
    is WebLinkAction -> {
      state.copy(
        webLinkState = NavAction.OpenWebLink(action.calviNorWebLink, action.url)
      )
    }
    is FeedUserAction.OnReload -> {
      // Resets both fields together, so no stale URL survives the reload.
      state.copy(webLinkState = NavAction.NoAction, webLinkUrl = null)
    }
    else -> state
  }
}
