/*
 * On each ViewAction.Init, restarts one coroutine that collects the cookie flow of the CookieSync
 * use case and reports every value to the store. A null value dispatches ChatUser, which
 * TokenRefreshMiddleware answers with a token refresh. A non-null value dispatches
 * ViewResult.Succeed carrying that cookie.
 */
package pixelperfect.middleware

import app.cookies.CookieSync
import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation.Action
import app.navigation.ChatUser
import app.navigation.ViewAction
import app.navigation.ViewResult
import app.navigation.WebpagesState
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Will subscribe the middleware to specific Flows once it has been initialised.
 */
class StreamCollectMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CookieSync
) : Middleware<Action> {
    private var collectJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        when (action) {
            is ViewAction.Init -> {
                // Cancelling the previous job keeps only one collector alive across repeated Init
                // actions.
                collectJob?.cancel()
                collectJob = scope.launch {
                    useCase.cookieManager.collect { value ->
                        if (value == null) {
                            store.dispatch(ChatUser)
                        } else {
                            val viewResult = ViewResult.Succeed(cookie = value)
                            store.dispatch(viewResult)
                        }
                    }
                }
            }
        }
    }
}
