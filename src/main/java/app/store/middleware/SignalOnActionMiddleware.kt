package app.store.middleware

import app.debug.DebugInfoAction
import app.debug.ScreenAction
import app.event2.ClearAction
import app.store3.Store
import app.store3.UiState

/**
 * Publishes a clear event when the screen is initialised
 */
internal class SignalOnActionMiddleware : (DebugInfoAction, Store<UiState>, (DebugInfoAction) -> Unit) -> Unit {

    /**
     * Every action is forwarded; Init additionally publishes ClearAction.
     */
    override fun invoke(
        action: DebugInfoAction,
        store: Store<UiState>,
        next: (DebugInfoAction) -> Unit,
    ) {
        // Forwarding first means the clear event is published after Init has gone through the rest
        // of the chain.
        next(action)
        when (action) {
            is ScreenAction.Init -> store.publish(ClearAction)
            else -> Unit
        }
    }
}
