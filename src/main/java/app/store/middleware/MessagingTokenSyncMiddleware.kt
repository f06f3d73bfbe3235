package app.store.middleware

import app.debug.DebugInfoAction
import app.debug.OnRegistrationToken
import app.debug.ScreenAction
import app.store3.Store
import app.store3.UiState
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
) : (DebugInfoAction, Store<UiState>, (DebugInfoAction) -> Unit) -> Unit {

    private var tokenSyncJob: Job? = null

    override fun invoke(
        action: DebugInfoAction,
        store: Store<UiState>,
        next: (DebugInfoAction) -> Unit,
    ) {
        next(action)
        when (action) {
            is ScreenAction.Init -> {
                // Cancelling the earlier job keeps a repeated Init from dispatching two tokens
                // from overlapping fetches.
                tokenSyncJob?.cancel()
                tokenSyncJob = scope.launch {
                    val registrationToken = messagingProvider.getToken()
                    // Dispatched only if getToken returns normally; cancellation before that point
                    // drops the token.
                    store.dispatch(OnRegistrationToken(registrationToken))
                }
            }

            else -> Unit // Not relevant
        }
    }
}
