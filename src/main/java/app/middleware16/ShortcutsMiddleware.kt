/*
 * Tracks the shortcut features of the directory selected in the home state through one cancellable
 * coroutine. The directory id is sampled around next. When the before and after values differ, the
 * running collection is cancelled. For a non-null id, observeShortcuts is collected, and every
 * list it emits is dispatched back to the store.
 */
package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.journey.home.DirectoryShortcutsObserverAction
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.feature2.Feature
import app.auth.AuthFeature
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

class ShortcutsMiddleware(
    private val scope: CoroutineScope,
    private val shortcutsUseCase: AuthFeature
) : Middleware<HomeIntent> {

    private var job: Job? = null

    override fun invoke(action: HomeIntent, store: ApiFields<HomeIntent, *>, next: Next<Action>) {
        // Must be captured before next runs, since next may change directoryId.
        val previousDirectoryId = (store.currentState as JourneyHomeState).directoryId
        next(action)
        val directoryId = (store.currentState as JourneyHomeState).directoryId

        // Restart the observation whenever the selected directory changes.
        if (previousDirectoryId != directoryId) {
            // A null new id leaves job cancelled with nothing relaunched, so no stale shortcuts
            // arrive.
            job?.cancel()

            if (directoryId != null) {
                job = scope.launch {
                    shortcutsUseCase.observeShortcuts(directoryId)
                        .collect(ShortcutsCollector(store))
                }
            }
        }
    }

    /**
     * Wraps each emitted list in a DirectoryShortcutsObserverAction and dispatches it.
     */
    private class ShortcutsCollector(private val store: ApiFields<HomeIntent, *>) : FlowCollector<List<Feature>> {

        override suspend fun emit(value: List<Feature>) {
            dispatchShortcuts(value)
        }

        private suspend fun dispatchShortcuts(shortcuts: List<Feature>) {
            store.dispatch(DirectoryShortcutsObserverAction(shortcuts))
        }

    }

}
