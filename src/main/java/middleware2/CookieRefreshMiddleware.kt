/*
 * Starts collecting the cookie flow whenever an action leaves a non-blank access token that
 * differs from before, or is a refresh action. Each emitted cookie becomes a token action, and a
 * null emission requests a token refresh and becomes an error action; either one is dispatched to
 * the store.
 */
package middleware2

import app.cookies.CookieSync
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.di3.ResourceIds
import screen.Action
import screen.CookieAction
import screen.ScreenAction
import screen.ScreenState
import api.client.OrganizationTokenProvider

class CookieRefreshMiddleware(
    private val scope: CoroutineScope,
    private val cookieUseCase: CookieSync,
    private val refreshAccessToken: OrganizationTokenProvider
) : Middleware<Action> {

    /**
     * Kept so that a new trigger cancels the running collection before launching another.
     */
    private var job: Job? = null

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<app.store3.Action>
    ) {
        // Snapshots taken before and after next show whether this action changed the token.
        val prevState = store.currentState as ScreenState
        next.invoke(action)
        val newState = store.currentState as ScreenState

        val prevToken = prevState.accessToken
        val newToken = newState.accessToken

        val tokenHasChanged = prevToken != newToken
        val isRefreshAction = action is ScreenAction.Refresh

        // Example: a null token becoming a value starts collection, and a Refresh with an
        // unchanged non-blank token restarts it, but a blank new token never does.
        if (!newToken.isNullOrBlank() && (tokenHasChanged || isRefreshAction)) {
            job?.cancel()

            job = scope.launch {
                cookieUseCase.cookieManager.collect(CookieCollector(refreshAccessToken, store))
            }
        }
    }

    private class CookieCollector(
        private val refreshAccessToken: OrganizationTokenProvider,
        private val store: ApiFields<Action, *>
    ) : FlowCollector<String?> {
        override suspend fun emit(value: String?) {
            val action = if (value != null) {
                CookieAction.Token(value)
            } else {
                // no cookie available: refresh the access token and report an error
                refreshAccessToken()

                CookieAction.Error(ErrorMessage.fromResId(ResourceIds.missingCookieError))
            }
            store.dispatch(action)
        }
    }
}
