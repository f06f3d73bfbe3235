package reducers

import app.core.fn.Reducer
import app.webpages3.WebViewSetFinishResult
import app.webpages3.WebpagesAction
import app.webpages3.WebpagesLevel
import app.webpages3.WebpagesState

/**
 * The web pages screen's reducer for a web view that finishes with a result.
 */
object WebpagesEffectFactoryB {

    fun createReducer(): Reducer<WebpagesState, WebpagesAction> = { state, action ->
        if (action is WebViewSetFinishResult) {
            state.copy(webpagesLevel = WebpagesLevel.Finished(fromUp = false, result = action.result))
        } else {
            state
        }
    }
}
