package pixelperfect.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.navigation.Action
import app.navigation.LifecycleAction.InitAction
import app.navigation.WebpagesState
import app.reset.ResetState
import app.store3.Store

/**
 * Reset the state once the store has been initialised.
 */
class ResetMiddleware : Middleware<Action, WebpagesState> {
    override fun invoke(action: Action, store: Store<WebpagesState>, next: Next<Action>) {
        // The action passes through the chain first; the reset then follows only an InitAction.
        next(action)

        when (action) {
            is InitAction -> {
                // Broadcast rather than dispatched, with ClearAction sent before ResetState.
                store.broadcast(ClearAction)
                store.broadcast(ResetState)
            }
        }
    }
}
