/*
 * Forwards every action unchanged and, once a Retry has passed through the chain, sends
 * ClearAction through dispatchShared rather than the history store's own dispatch.
 */
package app.middleware14

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.history.HistoryAction
import app.history.Event
import app.history.HistoryState
import app.store3.Action
import app.store3.ApiFields

class ResetMiddleware() : Middleware<HistoryAction> {
    override fun invoke(
        action: HistoryAction,
        store: ApiFields<HistoryAction, *>,
        next: Next<Action>
    ) {
        next(action)
        if (action is Event.Retry) {
            store.dispatchShared(ClearAction.INSTANCE)
        }
    }
}
