package app.registration.middleware

import app.store3.Action
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.resource.SubjectType
import saveditem.ResourceItemLoaded
import saveditem.SavedItemAction
import saveditem.SavedItemRepository

/**
 * Keeps at most one live observation of a saved item, restarting it per action.
 */
class ObserveItemMiddleware(
    private val scope: CoroutineScope,
    private val useCase: SavedItemRepository,
    private val resourceItemType: SubjectType
) : (Action, Store, (Action) -> Unit) -> Unit {


    private var job: Job? = null

    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        next(action)
        if (action is SavedItemAction) {
            // Each new saved item action replaces the previous observation, so only the latest id
            // keeps dispatching.
            job?.cancel()
            job = scope.launch {
                useCase.observeResource(
                    action.id,
                    resourceItemType
                ).collect {
                    // Every emission from the observed resource is dispatched back into the store
                    // as a loaded item.
                    store.dispatch(ResourceItemLoaded(it))
                }
            }

        }
    }

}
