/*
 * On ViewAction.Init, once the store has handled it, sends ClearAction and then ResetRefreshAction
 * through the store's shared dispatch; every other action is only passed along.
 */
package pixelperfect.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.navigation.Action
import app.navigation.ViewAction
import app.navigation.WebpagesState
import app.reset.ResetRefreshAction
import app.store3.ApiFields

/**
 * Reset the state once the store has been initialised.
 */
class ResetMiddleware : Middleware<Action> {
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)

        when (action) {
            is ViewAction.Init -> {
                store.dispatchShared(ClearAction.INSTANCE)
                store.dispatchShared(ResetRefreshAction)
            }
        }
    }
}
