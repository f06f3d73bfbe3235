package app.store.middleware2

import alerts.AlertAction
import alerts.TelbeTroState
import alerts.AlertStoreAction
import app.event2.ClearAction
import app.store3.Store

/**
 * Sends a clear event to the store on init so that it runs after the action has been handled.
 */
class NavigationMiddleware :
    (AlertStoreAction, Store<TelbeTroState, AlertStoreAction>, (AlertStoreAction) -> Unit) -> Unit {
    override fun invoke(
        action: AlertStoreAction,
        store: Store<TelbeTroState, AlertStoreAction>,
        next: (AlertStoreAction) -> Unit
    ) {
        // The event is sent only after the rest of the chain has handled init.
        next(action)
        when (action) {
            is AlertAction.AlertInitAction -> store.sendEvent(ClearAction)
            else -> {}
        }
    }
}
