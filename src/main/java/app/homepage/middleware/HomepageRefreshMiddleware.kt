package app.homepage.middleware

import app.event2.ClearAction
import app.refresh.RefreshAction
import app.refresh.SectionEvent
import app.refresh.ShortcutsSectionState
import app.reset.ResetRefreshAction
import app.store3.Store

/**
 * Publishes clear and reset events when the section is initialised
 */
internal class HomepageRefreshMiddleware : (RefreshAction, Store<ShortcutsSectionState>, (RefreshAction) -> Unit) -> Unit {

    override fun invoke(
        action: RefreshAction,
        store: Store<ShortcutsSectionState>,
        next: (RefreshAction) -> Unit,
    ) {
        // Forwarding first lets Init be handled downstream before clear and reset are published.
        next(action)
        when (action) {
            is SectionEvent.Init -> {
                // ClearAction is published before ResetRefreshAction on every Init.
                store.publish(ClearAction)
                store.publish(ResetRefreshAction)
            }

            else -> Unit
        }
    }
}
