package app.middleware14

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.history.Action
import app.history.Event
import app.history.HistoryState
import app.store3.Store

class ResetMiddleware() : Middleware<Action, HistoryState> {
    override fun invoke(
        action: Action,
        store: Store<HistoryState>,
        next: Next<Action>
    ) {
        next(action)
        // ClearAction is published after Retry has passed down the chain.
        if (action is Event.Retry) {
            store.publish(ClearAction)
        }
    }
}
