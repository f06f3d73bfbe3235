/*
 * Starts one long-running collection of observeFavorites after an action passes through,
 * dispatching ListUpdated for each emitted list.
 */
package reaction.middleware

import app.core.fn.Middleware
import app.store3.ApiFields
import app.journeys.data.JourneysRepository
import app.store3.Store
import enrollment2.Action
import enrollment2.ListUpdated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ObserveListMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware<Action> {
    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
        next(action)

        // Start observing only when no collection is currently running
        if (job?.isActive == true) return
        // Reached only when no job exists or the previous one has finished or been cancelled.
        job?.cancel()
        job = scope.launch {
            // Each dispatch re-enters this invoke, which returns early while this collection stays
            // active.
            useCase.observeFavorites().collect { list ->
                store.dispatch(ListUpdated(list))
            }
        }
    }
}
