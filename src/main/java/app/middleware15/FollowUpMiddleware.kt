/*
 * Lets each action pass down the chain, then sends a ClearAction event through the store whenever
 * the action was a Connect event.
 */
package app.middleware15

import app.bridge.BridgeService
import app.bridge.BridgeState
import app.bridge.ConnectorEvent
import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.store3.Store

class FollowUpMiddleware : Middleware {
    override fun invoke(
        action: BridgeService,
        store: Store<BridgeState>,
        next: Next,
    ) {
        next(action)
        if (action is ConnectorEvent.Connect) store.sendEvent(ClearAction)
    }
}
