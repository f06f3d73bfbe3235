package app.webreducer

import app.core.fn.Reducer
import app.navigation.Action
import app.navigation.ViewAction
import app.navigation.WebpagesState
import app.store3.SimpleLoadingState

/**
 * A refresh reloads the page that was shown and a retry the page that failed; each loads until the
 * web view reports the page again.
 */
object HistoryReducers {
    val reducer: Reducer<WebpagesState, Action> = { state, action ->
        when (action) {
            ViewAction.RequestRefresh -> state.copy(refreshLoadState = SimpleLoadingState.Loading)
            ViewAction.RequestRetry -> state.copy(webLoadingState = SimpleLoadingState.Loading)
            else -> state
        }
    }
}
