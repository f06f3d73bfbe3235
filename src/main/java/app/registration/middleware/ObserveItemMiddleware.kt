/*
 * Middleware that, for each saved item action, observes that item's resource for the configured
 * subject type in the given scope and dispatches every emission back into the store as a
 * selection. Only one observation runs at a time, held in job.
 */
package app.registration.middleware

import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.resource.SubjectType
import saveditem.SavedItemAction
import saveditem.SavedItemRepository
import saved.SelectAction

class ObserveItemMiddleware(
    private val scope: CoroutineScope,
    private val useCase: SavedItemRepository,
    private val resourceItemType: SubjectType
) : (Action, ApiFields<*, *>, (Action) -> Unit) -> Unit {


    /**
     * Observation for the most recent saved item action; a later action replaces it.
     */
    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<*, *>, next: (Action) -> Unit) {
        next(action)
        if (action is SavedItemAction) {
            // Cancelling first stops the old item's flow, so selections from a previously observed
            // id stop arriving once a new id is requested.
            job?.cancel()
            job = scope.launch {
                useCase.observeResource(
                    action.id,
                    resourceItemType
                ).collect {
                    // Every emission from the observed resource is dispatched back into the store
                    // as the selected saved item.
                    store.dispatchShared(SelectAction(it))
                }
            }

        }
    }

}
