/*
 * After FeedEvent.Init has passed through the rest of the chain, sends ClearAction.INSTANCE
 * through dispatchShared; every other action passes through without side effects.
 */
package feed.middleware

import app.store3.ApiFields
import app.event2.ClearAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.action.FeedAction
import feed.FeedEvent

class StoreEventMiddleware : Middleware<FeedAction> {
    override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        next(action)
        when (action) {
            is FeedEvent.Init -> store.dispatchShared(ClearAction.INSTANCE)
            else -> Unit
        }
    }
}
