package search.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.search.Action
import app.search.SearchAction.Init
import app.store3.ApiFields

/**
 * Clears the store after every Init, so each init starts from empty data.
 */
class ResetMiddleware : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // The action passes through first. ClearAction is dispatched afterwards, so it sees the
        // initialised state.
        next.invoke(action)
        when (action) {
            is Init -> store.dispatchShared(ClearAction.INSTANCE)
        }
    }
}
