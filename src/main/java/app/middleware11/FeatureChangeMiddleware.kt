/*
 * Compares the intent data URL before and after the action passes down the chain, and asks to open
 * the web link when it changed to a non-null value.
 */
package app.middleware11

import app.contracts.AppIntentState
import app.contracts.ContractMarker
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.weblink.WebLinkCommand

class FeatureChangeMiddleware() : Middleware<ContractMarker> {
    override fun invoke(
        action: ContractMarker,
        store: ApiFields<ContractMarker, *>,
        next: Next<Action>
    ) {
        val initialIntentDataUrl = (store.currentState as AppIntentState).intentDataUrl
        // Reading the state on both sides of next is what lets the comparison see this action's
        // effect.
        next(action)
        val intentDataUrl = (store.currentState as AppIntentState).intentDataUrl
        val shouldRefetchWebLink = initialIntentDataUrl != intentDataUrl
        if (shouldRefetchWebLink && intentDataUrl != null) {
            store.dispatchShared(WebLinkCommand.RequestOpenWebLink(intentDataUrl))
        }
    }
}
