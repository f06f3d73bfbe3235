/*
 * Loads the web view whenever an action changes the state's cookie to a new non-null value, then
 * dispatches UrlLoaded once loadUrl returns. The cookie is read before and after next(action), so
 * an action that leaves it unchanged, or clears it to null, starts no load.
 */
package pixelperfect.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation.Action
import app.navigation.UrlLoaded
import app.navigation.WebpagesState
import app.store3.ApiFields
import com.calvinor.android.features.webpages.pixelperfect.domain.WebViewDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handle [WebpagesState.cookie] changes
 */
class WebViewLoadMiddleware(
    private val scope: CoroutineScope,
    private val webViewDataSource: WebViewDataSource
) : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val oldState = (store.currentState as WebpagesState).cookie
        next(action)
        val newState = (store.currentState as WebpagesState).cookie
        if (newState != null && oldState != newState) {
            scope.launch {
                webViewDataSource.loadUrl(newState)
                store.dispatch(UrlLoaded)
            }
        }
    }
}
