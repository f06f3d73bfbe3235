package reaction.middleware

import app.event2.ClearAction
import app.store3.Store
import enrollment2.Action
import enrollment2.JourneyEvent

class ResultMiddleware : (Action, Store, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        // Forwards first, so ClearAction is sent only after the clear request has reached the rest
        // of the chain.
        next(action)

        when (action) {
            is JourneyEvent.ClearRequested -> store.send(ClearAction)
            else -> Unit
        }
    }
}
