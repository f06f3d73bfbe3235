package app.middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.home.Action
import app.home.HomeEvent
import app.store3.ApiFields
import permissions.events.ClearPermissionsAction

/**
 * Clears session data and permissions when the home screen is shown, after the event itself has
 * passed down the chain.
 */
class SessionResetMiddleware : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        when(action){
            is HomeEvent.OnHomeScreenShown -> {
                // Both clear actions are shared ones and go through the store, so they pass the
                // whole middleware chain again.
                store.dispatchShared(ClearAction.INSTANCE)
                store.dispatchShared(ClearPermissionsAction)
            }
        }
    }
}
