/*
 * Keeps at most one coroutine observing the repository for the directory selected in the home
 * state. Each intent goes down the chain first. Comparing the directory id before and after
 * reveals a change. On a change, the old collection is cancelled and, for a non-null id, a new one
 * is launched whose collector dispatches every emitted directory back into the store.
 */
package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.journey.home.HomeIntent
import app.journey.home.JourneyHomeState
import app.media.Directory
import directories.repository.DirectoryRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import app.journey.home.DirectoryObserverAction
import app.store3.Action
import app.store3.ApiFields

class DirectoriesMiddleware(
    private val scope: CoroutineScope,
    private val directoriesUseCases: DirectoryRepository
) : Middleware<HomeIntent> {

    private var job: Job? = null

    override fun invoke(action: HomeIntent, store: ApiFields<HomeIntent, *>, next: Next<Action>) {
        // Read before next so the comparison reflects only what this intent did to the state.
        val previousDirectoryId = (store.currentState as JourneyHomeState).directoryId
        next(action)
        val directoryId = (store.currentState as JourneyHomeState).directoryId

        // Restart the observation whenever the selected directory changes.
        if (previousDirectoryId != directoryId) {
            // Runs even when the new id is null, so clearing the selection stops updates for the
            // old directory.
            job?.cancel()

            if (directoryId != null) {
                // Kept in job so the next change can cancel it; otherwise collection lasts as long
                // as scope.
                job = scope.launch {
                    directoriesUseCases.observeDirectory(directoryId)
                        .collect(DirectoriesCollector(store))
                }
            }
        }
    }

    /**
     * Forwards each emission, including null, as a DirectoryObserverAction.
     */
    private class DirectoriesCollector(val store: ApiFields<HomeIntent, *>) : FlowCollector<Directory?> {

        override suspend fun emit(value: Directory?) {
            dispatchResult(value)
        }

        private suspend fun dispatchResult(directory: Directory?) {
            store.dispatch(DirectoryObserverAction(directory))
        }

    }

}
