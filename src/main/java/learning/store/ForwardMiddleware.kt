/*
 * Passes each action on, then for SearchAction.Init clears shared state and starts loading the
 * requested category; other actions only pass through.
 */
package learning.store

import learning.catalog.CatalogEvent
import app.learning6.LoadEvent
import app.learning6.SearchAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.event2.ClearAction

/**
 * On SearchAction.Init, sends ClearAction and dispatches LoadEvent.OnInit for the requested category.
 */
class ForwardMiddleware : Middleware<CatalogEvent> {
    override fun invoke(
        action: CatalogEvent,
        store: ApiFields<CatalogEvent, *>,
        next: Next<Action>,
    ) {
        // Calling next first lets the reducer handle Init before the follow-up dispatches.
        next(action)
        when (action) {
            is SearchAction.Init -> {
                store.dispatchShared(ClearAction.INSTANCE)
                store.dispatch(LoadEvent.OnInit(action.learningCategoryIdentifier))
            }
            else -> {}
        }
    }
}
