package reducers

import app.core.fn.Reducer
import app.webpages3.WebViewOutputObservedAction
import app.webpages3.WebpagesAction
import app.webpages3.WebpagesInputAction
import app.webpages3.WebpagesLevel
import app.webpages3.WebpagesState

/**
 * The web pages screen's reducers: leaving the screen by its up button, and the web view's
 * loading state.
 */
object WebpagesEffectFactory {

    fun webpagesReducer(): Reducer<WebpagesState, WebpagesAction> = { state, action ->
        if (action is WebpagesInputAction.Dismiss) {
            state.copy(webpagesLevel = WebpagesLevel.Finished(fromUp = true))
        } else {
            state
        }
    }

    fun webViewReducer(): Reducer<WebpagesState, WebpagesAction> = { state, action ->
        if (action is WebViewOutputObservedAction) {
            state.copy(webLoadingState = action.webViewLoadingState)
        } else {
            state
        }
    }
}
