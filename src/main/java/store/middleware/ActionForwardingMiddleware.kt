package store.middleware

import app.event2.ClearAction
import app.store3.Store
import learning.catalog.CatalogAction
import learning.catalog.CatalogEvent

class ActionForwardingMiddleware : (CatalogEvent, Store, (CatalogEvent) -> Unit) -> Unit {
    /**
     * Runs next first, so the store has already handled Init before the global ClearAction goes
     * out.
     */
    override fun invoke(action: CatalogEvent, store: Store, next: (CatalogEvent) -> Unit) {
        next.invoke(action)
        when (action) {
            is CatalogAction.Init -> {
                store.dispatchGlobal(ClearAction)
            }
        }
    }
}
