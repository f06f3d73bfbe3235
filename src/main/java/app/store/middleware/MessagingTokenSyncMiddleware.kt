/*
 * Fetches a registration token when the debug screen initialises and dispatches it to the store.
 * Init is passed on first; then a coroutine in the given scope calls the scheduler's enqueue and
 * dispatches its result as OnRegistrationToken.
 */
package app.store.middleware

import app.debug.DebugInfoAction
import app.debug.OnRegistrationToken
import app.debug.ScreenAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import notifications.SyncScheduler

/**
 * Syncs latest messaging token retrieved from the messaging provider.
 */
internal class MessagingTokenSyncMiddleware(
    private val scope: CoroutineScope,
    private val messagingProvider: SyncScheduler,
) : Middleware<DebugInfoAction> {

    private var tokenSyncJob: Job? = null

    override fun invoke(
        action: DebugInfoAction,
        store: ApiFields<DebugInfoAction, *>,
        next: Next<Action>,
    ) {
        next(action)
        when (action) {
            is ScreenAction.Init -> {
                // Cancelling the earlier job on a repeated Init drops any token request still
                // running, so only the latest Init's result is dispatched.
                tokenSyncJob?.cancel()
                tokenSyncJob = scope.launch {
                    val registrationToken = messagingProvider.enqueue()
                    store.dispatch(OnRegistrationToken(registrationToken))
                }
            }

            else -> Unit // Not relevant
        }
    }
}
