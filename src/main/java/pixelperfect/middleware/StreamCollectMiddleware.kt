package pixelperfect.middleware

import app.cookies.CookieSync
import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation.Action
import app.navigation.ChatUser
import app.navigation.LifecycleAction.InitAction
import app.navigation.ViewResult
import app.navigation.WebpagesState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Will subscribe the middleware to specific Flows once it has been initialised.
 */
class StreamCollectMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CookieSync
) : Middleware<Action, WebpagesState> {
    /**
     * Held so a repeated InitAction replaces the collection instead of adding a second one.
     */
    private var collectJob: Job? = null

    override fun invoke(action: Action, store: Store<WebpagesState>, next: Next<Action>) {
        next(action)

        when (action) {
            is InitAction -> {
                // Without this cancel, each InitAction would start another collector and every url
                // value would be dispatched twice or more.
                collectJob?.cancel()
                collectJob = scope.launch {
                    useCase.urls.collect { value ->
                        if (value == null) {
                            store.dispatch(ChatUser)
                        } else {
                            val viewResult = ViewResult.SucceedResult(successModel = value)
                            store.dispatch(viewResult)
                        }
                    }
                }
            }
        }
    }
}
