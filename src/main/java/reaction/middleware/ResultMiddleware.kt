/*
 * Once the chain has handled ClearRequested, ClearAction goes out through store.send; other
 * actions only pass through.
 */
package reaction.middleware

import app.core.fn.Middleware
import app.store3.ApiFields
import app.event2.ClearAction
import app.store3.Store
import enrollment2.Action
import enrollment2.JourneyEvent

class ResultMiddleware : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
        next(action)

        when (action) {
            is JourneyEvent.ClearRequested -> store.send(ClearAction)
            else -> Unit
        }
    }
}
