package app.middleware18

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.journeys.AppAction
import app.journeys.AppState
import journey.home.JourneyHomeCommand
import app.store3.Store

class ResetMiddleware : Middleware<AppState, AppAction> {

    override fun invoke(action: AppAction, store: Store<AppState>, next: Next<AppAction>) {
        // First pass now! Allow the action to reduce the state
        next(action)

        // ClearAction is sent only after Reset has been reduced, so reducers see Reset before the
        // clear.
        when (action) {
            is JourneyHomeCommand.Reset -> {
                store.dispatchEvent(ClearAction)
            }
        }
    }
}
