package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.store3.Store

class CompletionMiddleware : Middleware {

    override fun invoke(action: HomeIntent, store: Store, next: Next) {
        // The event is sent after the Init action has passed through the rest of the chain.
        next(action)

        if (action is HomeAction.Init)
            store.sendEvent(ClearAction)

    }

}
