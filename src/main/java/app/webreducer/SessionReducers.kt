package app.webreducer

import app.core.fn.Reducer
import app.navigation.Action
import app.navigation.CookieUnvalidatedAction
import app.navigation.UrlLoaded
import app.navigation.ViewResult
import app.navigation.WebpagesState
import app.store3.SimpleLoadingState

/**
 * The page's session cookie: a refresh in flight loads it, a synced cookie is stored until the web
 * view took it, and a page sent to the sign-in page drops it.
 */
object SessionReducers {
    val reducer: Reducer<WebpagesState, Action> = { state, action ->
        when (action) {
            ViewResult.CompletedResult -> state.copy(cookieLoadingState = SimpleLoadingState.Loading)
            is ViewResult.Succeed -> state.copy(cookie = action.cookie, cookieLoadingState = SimpleLoadingState.Idle)
            UrlLoaded -> state.copy(isCookieApplied = true)
            CookieUnvalidatedAction -> state.copy(cookie = null, isCookieApplied = false)
            else -> state
        }
    }
}
