/*
 * On HomeAction.Init, after forwarding it down the chain, starts observing shortcuts from
 * AuthFeature and dispatches each emitted list to the store as a SelectedShortcutsObserverAction.
 * The collector runs in the given scope until the next Init cancels it or the scope itself is
 * cancelled.
 */
package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.journey.home.SelectedShortcutsObserverAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.auth.AuthFeature
import app.store3.Action
import app.store3.ApiFields

class ShortcutsMiddleware2(
    private val scope: CoroutineScope,
    private val shortcutsUseCases: AuthFeature,
) : Middleware<HomeIntent> {
    /**
     * Handle to the running collector; it stays null until the first Init.
     */
    private var collectJob: Job? = null

    override fun invoke(
        action: HomeIntent,
        store: ApiFields<HomeIntent, *>,
        next: Next<Action>
    ) {
        next.invoke(action)
        when (action) {
            is HomeAction.Init -> {
                // Each Init cancels the previous collector before launching a new one, so repeated
                // Inits do not yield duplicate dispatches.
                collectJob?.cancel()
                collectJob = scope.launch {
                    // collect suspends for the whole life of the flow, so this coroutine keeps
                    // running as long as the flow can emit.
                    shortcutsUseCases
                        .observeShortcuts()
                        .collect { shortcuts ->
                            store.dispatch(SelectedShortcutsObserverAction(shortcuts))
                        }
                }
            }

            else -> Unit
        }
    }
}
