package pixelperfect.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation.Action
import app.navigation.ChatUser
import app.navigation.StartLoading
import app.navigation.ViewAction
import app.navigation.WebpagesState
import app.store3.ApiFields
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the resolved page into the web view once the web view holds the session cookie, and again
 * on a refresh or a retry; a retry without a session refreshes the session first. The first load
 * lets the screen show the page.
 */
class WebViewDataMiddleware(
    private val scope: CoroutineScope,
    private val webViewDataSource: WebViewDataSource
) : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val oldState = store.currentState as WebpagesState
        next(action)
        val newState = store.currentState as WebpagesState
        val url = newState.resolvedUrl
        val isReload = action == ViewAction.RequestRefresh || action == ViewAction.RequestRetry
        if (url == null) return
        if (!newState.isCookieApplied) {
            if (action == ViewAction.RequestRetry) store.dispatch(ChatUser)
        } else if (isReload || url != oldState.resolvedUrl || !oldState.isCookieApplied) {
            scope.launch {
                webViewDataSource.evaluateScript(url)
                if (!(store.currentState as WebpagesState).isFirstLoadDone) store.dispatch(StartLoading)
                if (action == ViewAction.RequestRetry) store.dispatch(ViewAction.RetryHandled)
            }
        }
    }
}
