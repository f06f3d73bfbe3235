/*
 * Passes each action down the chain first, then checks an OpenLink event against the current
 * connector identifier. It dispatches Connected when the link's fallbackUrl equals the
 * identifier's id, and Failed with a mismatch error otherwise.
 */
package app.middleware15

import app.bridge.BridgeService
import app.bridge.BridgeState
import app.bridge.ConnectorEvent
import app.bridge.ConnectorResult
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.store3.Store
import app.util3.ErrorMessage

class CardMatchMiddleware : Middleware {
    override fun invoke(
        action: BridgeService,
        store: Store<BridgeState>,
        next: Next,
    ) {
        // Because next runs first, the identifier read below is the one in place after this action
        // was handled.
        next(action)
        val oldCardId = store.currentState.connectorIdentifier ?: return
        // With no current identifier, or an identifier without an id, nothing is dispatched, even
        // for OpenLink.
        val cardId = oldCardId.id ?: return
        if (action is ConnectorEvent.OpenLink) {
            val resultAction =
                if (action.link.fallbackUrl == cardId) {
                    ConnectorResult.Connected
                } else {
                    ConnectorResult.Failed(ErrorMessage.FACTORY.create(ResourceIds.fenviTiaMismatchError))
                }
            store.dispatch(resultAction)
        }
    }
}
