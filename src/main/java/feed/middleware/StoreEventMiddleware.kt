package feed.middleware

import app.store3.ApiFields
import app.event2.ClearAction
import app.store3.Store
import app.action.FeedAction
import feed.FeedEvent

class StoreEventMiddleware : (FeedAction, Store, (FeedAction) -> Unit) -> Unit {
    override fun invoke(action: FeedAction, store: ApiFields<Action, *>, next: (FeedAction) -> Unit) {
        next(action)
        when (action) {
            is FeedEvent.Init -> store.sendEvent(ClearAction)
            else -> Unit
        }
    }
}
