/*
 * Reacts to ChatUser by completing the current view result and starting a token refresh, unless
 * the cookie is already loading. The loading check runs after next(action), so it sees the state
 * as already updated by ChatUser itself.
 */
package pixelperfect.middleware

import api.client.OrganizationTokenProvider
import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation.Action
import app.navigation.ChatUser
import app.navigation.ViewResult
import app.navigation.WebpagesState
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Refresh the access token on [ChatUser] while the cookie is not loading
 */
class TokenRefreshMiddleware(
    private val scope: CoroutineScope,
    private val refreshAccessToken: OrganizationTokenProvider
) : Middleware<Action> {
    private var refreshJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)
        val isChatUser = action is ChatUser
        val isCookieLoading = (store.currentState as WebpagesState).cookieLoadingState is SimpleLoadingState.Loading
        if (isChatUser && !isCookieLoading) {
            // Passed straight to the next stage, right after ChatUser, instead of going through
            // store.dispatch.
            next(ViewResult.CompletedResult)
            // Only the latest refresh runs; an earlier one still in flight is cancelled.
            refreshJob?.cancel()
            refreshJob = scope.launch {
                val result = refreshAccessToken()
                // Only a null result is reported, as ViewResult.Failed; a successful refresh
                // dispatches nothing here.
                if (result == null) {
                    store.dispatch(
                        ViewResult.Failed(
                            error = ErrorMessage.FACTORY.create("Failed to refresh cookie")
                        )
                    )
                }
            }
        }
    }
}
