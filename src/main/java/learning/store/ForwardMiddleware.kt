package learning.store

import app.learning6.CatalogAction
import app.learning6.LoadEvent
import app.learning6.SearchAction
import app.store3.Store
import app.event2.ClearAction

/**
 * On SearchAction.Init, sends ClearAction and dispatches LoadEvent.OnInit for the requested category.
 */
class ForwardMiddleware : (CatalogAction, Store<*>, (CatalogAction) -> Unit) -> Unit {
    override fun invoke(
        action: CatalogAction,
        store: Store<*>,
        next: (CatalogAction) -> Unit,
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
