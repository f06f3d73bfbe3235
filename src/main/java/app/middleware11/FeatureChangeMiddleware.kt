package app.middleware11

import app.contracts.AppIntentState
import app.contracts.ContractMarker
import app.store3.Store
import app.weblink.WebLinkCommand

/**
 * Starts a web link request only when an action changes intentDataUrl to a new non-null value.
 */
class FeatureChangeMiddleware() : (ContractMarker, Store<AppIntentState>, (ContractMarker) -> Unit) -> Unit {
    override fun invoke(
        action: ContractMarker,
        store: Store<AppIntentState>,
        next: (ContractMarker) -> Unit
    ) {
        // Read before next so the state change made by this action can be detected.
        val initialIntentDataUrl = store.state.intentDataUrl
        next(action)
        val intentDataUrl = store.state.intentDataUrl
        val shouldRefetchWebLink = initialIntentDataUrl != intentDataUrl
        if (shouldRefetchWebLink && intentDataUrl != null) {
            // Clearing the URL to null never dispatches; the same URL again does not refetch.
            store.dispatch(WebLinkCommand.RequestOpenWebLink(intentDataUrl))
        }
    }
}
