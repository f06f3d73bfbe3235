/*
 * Passes every action on to be reduced first, then answers JourneyHomeCommand.Reset by sending
 * ClearAction.INSTANCE through the store's shared dispatch.
 */
package app.middleware18

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.event3.AppAction
import journey.home.JourneyHomeCommand
import app.store3.Action
import app.store3.ApiFields

class ResetMiddleware : Middleware<AppAction> {

    override fun invoke(action: AppAction, store: ApiFields<AppAction, *>, next: Next<Action>) {
        // First pass now! Allow the action to reduce the state
        next(action)

        // Other actions get no follow-up.
        when (action) {
            is JourneyHomeCommand.Reset -> {
                store.dispatchShared(ClearAction.INSTANCE)
            }
        }
    }
}
