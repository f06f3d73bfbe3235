package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.journey.home.DirectoryShortcutsObserverAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.journey.home.Shortcut
import app.store3.Store
import auth.feature.AuthFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

/**
 * Keeps at most one shortcut observation alive, for the currently selected directory.
 */
class ShortcutsMiddleware(
    private val scope: CoroutineScope,
    private val shortcutsUseCase: AuthFeature
) : Middleware {

    private var job: Job? = null

    override fun invoke(action: HomeIntent, store: Store, next: Next) {
        // Captured before next(action) so a change caused by this action can be compared.
        val previousDirectoryId = store.state<JourneyHomeState>().directoryId
        next(action)
        val directoryId = store.state<JourneyHomeState>().directoryId

        // Restart the observation whenever the selected directory changes.
        if (previousDirectoryId != directoryId) {
            // Cancelling first stops shortcut lists of the previous directory from being
            // dispatched after the switch.
            job?.cancel()

            // Clearing the selection leaves nothing observed.
            if (directoryId != null) {
                job = scope.launch {
                    shortcutsUseCase.observeShortcuts(directoryId)
                        .collect(ShortcutsCollector(store))
                }
            }
        }
    }

    /**
     * Each emitted list is dispatched whole as a DirectoryShortcutsObserverAction.
     */
    private class ShortcutsCollector(private val store: Store) : FlowCollector<List<Shortcut>> {

        override suspend fun emit(value: List<Shortcut>) {
            dispatchShortcuts(value)
        }

        private suspend fun dispatchShortcuts(shortcuts: List<Shortcut>) {
            store.dispatch(DirectoryShortcutsObserverAction(shortcuts))
        }

    }

}
