package learning.store

import learning.catalog.CatalogEvent
import app.learning6.LoadEvent
import app.learning6.SearchAction
import app.store3.Store
import app.event2.ClearAction

/**
 * On SearchAction.Init, sends ClearAction and dispatches LoadEvent.OnInit for the requested category.
 */
class ForwardMiddleware : (CatalogEvent, Store<*>, (CatalogEvent) -> Unit) -> Unit {
    override fun invoke(
        action: CatalogEvent,
        store: Store<*>,
        next: (CatalogEvent) -> Unit,
    ) {
        // The action reaches the reducers first, so the clear and the load follow the state
        // already updated by Init.
        next(action)
        when (action) {
            is SearchAction.Init -> {
                // The clear event is sent before the load is dispatched.
                store.sendEvent(ClearAction)
                store.dispatch(LoadEvent.OnInit(action.learningCategoryIdentifier))
            }
            else -> {}
        }
    }
}
