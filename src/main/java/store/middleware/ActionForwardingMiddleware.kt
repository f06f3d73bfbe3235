/*
 * Passes every catalog event down the chain first. Only for CatalogAction.Init does it then
 * dispatch the shared ClearAction, so the clearing runs after Init has gone through the rest of
 * the chain.
 */
package store.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.store3.Action
import app.store3.ApiFields
import learning.catalog.CatalogAction
import learning.catalog.CatalogEvent

class ActionForwardingMiddleware : Middleware<CatalogEvent> {
    override fun invoke(action: CatalogEvent, store: ApiFields<CatalogEvent, *>, next: Next<Action>) {
        next.invoke(action)
        when (action) {
            is CatalogAction.Init -> {
                store.dispatchShared(ClearAction.INSTANCE)
            }
        }
    }
}
