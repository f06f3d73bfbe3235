/*
 * Restarts cookie collection each time the web content URL in the state changes to a new non-null
 * value. It reads the URL before and after passing the action on, emits Pending, cancels any
 * earlier collection and subscribes a CookieIdCollector to the cookie manager flow.
 */
package app.effects

import app.comment.action.ContentDetailsState
import app.store3.ApiFields
import app.store3.Action
import app.comment.action.CookieLoginResult
import app.core.fn.Middleware
import app.core.fn.Next
import app.cookies.CookieSync
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CookieSyncMiddleware(
    private val scope: CoroutineScope,
    private val cookieUseCase: CookieSync) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val before = (store.currentState as ContentDetailsState).webContentUrl
        next(action)
        val after = (store.currentState as ContentDetailsState).webContentUrl
        when {
            // A change to null or an unchanged URL leaves the running collection alone.
            after != null && before != after -> {
                next(CookieLoginResult.Pending)
                job?.cancel()
                job = scope.launch {
                    cookieUseCase.cookieManager.collect(CookieIdCollector(cookieUseCase, store))
                }
            }
            else -> {
                // nothing to do when the url did not change
            }
        }
    }

}
