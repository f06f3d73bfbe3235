package search.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.search.Action
import app.search.SearchAction.Init
import app.store3.Store

/**
 * Clears the store after every Init, so each init starts from empty data.
 */
class ResetMiddleware : Middleware {

    override fun invoke(action: Action, store: Store, next: Next) {
        // The action passes through first. ClearAction is dispatched afterwards, so it sees the
        // initialised state.
        next.invoke(action)
        when (action) {
            is Init -> store.dispatch(ClearAction)
        }
    }
}
