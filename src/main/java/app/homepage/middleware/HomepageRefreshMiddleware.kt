/*
 * Passes every action on first; on the section's Init action it then dispatches a shared clear
 * action and a shared refresh reset, in that order, after the section's own chain has handled
 * Init.
 */
package app.homepage.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.refresh.RefreshAction
import app.refresh.SectionEvent
import app.reset.ResetRefreshAction
import app.store3.Action
import app.store3.ApiFields

/**
 * Publishes clear and reset events when the section is initialised
 */
internal class HomepageRefreshMiddleware : Middleware<RefreshAction> {

    override fun invoke(
        action: RefreshAction,
        store: ApiFields<RefreshAction, *>,
        next: Next<Action>,
    ) {
        next(action)
        when (action) {
            is SectionEvent.Init -> {
                store.dispatchShared(ClearAction.INSTANCE)
                store.dispatchShared(ResetRefreshAction)
            }

            else -> Unit
        }
    }
}
