package app.middleware13

import app.core.fn.Middleware
import app.core.fn.Next
import app.enrollment.list.Action
import app.enrollment.list.SearchEvent2
import app.event2.ClearAction
import app.store3.Store

class LoadMiddleware : Middleware {
    override fun invoke(action: Action, store: Store, next: Next) {
        // The clear event is sent after the init action has passed down the chain.
        next(action)

        when (action) {
            is SearchEvent2.InitEvent -> {
                store.sendEvent(ClearAction)
            }

            else -> Unit
        }
    }
}
