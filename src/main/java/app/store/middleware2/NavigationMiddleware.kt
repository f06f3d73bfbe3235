/*
 * After passing each action on, dispatches a clear action through the shared dispatch when the
 * action is an init; every other action only passes through.
 */
package app.store.middleware2

import alerts.AlertAction
import alerts.TelbeTroState
import alerts.AlertStoreAction
import app.event2.ClearAction
import alerts.state
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields

class NavigationMiddleware : Middleware<AlertStoreAction> {
    override fun invoke(
        action: AlertStoreAction,
        store: ApiFields<AlertStoreAction, *>,
        next: Next<Action>
    ) {
        next(action)
        when (action) {
            is AlertAction.Init -> store.dispatchShared(ClearAction.INSTANCE)
            else -> {}
        }
    }
}
