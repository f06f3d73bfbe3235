/*
 * Passes every action down the chain and, once the screen's Init action has been handled there,
 * dispatches a shared clear action; no other action triggers anything extra.
 */
package app.store.middleware

import app.debug.DebugInfoAction
import app.debug.ScreenAction
import app.event2.ClearAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields

/**
 * Publishes a clear event when the screen is initialised
 */
internal class SignalOnActionMiddleware : Middleware<DebugInfoAction> {

    override fun invoke(
        action: DebugInfoAction,
        store: ApiFields<DebugInfoAction, *>,
        next: Next<Action>,
    ) {
        next(action)
        when (action) {
            is ScreenAction.Init -> store.dispatchShared(ClearAction.INSTANCE)
            else -> Unit
        }
    }
}
