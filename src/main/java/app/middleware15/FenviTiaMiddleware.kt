/*
 * Reloads the card whenever an action changes the connector identifier or the authenticated owner,
 * and on every Reset event. It compares state taken before and after the action passes down the
 * chain. The load runs as a coroutine on the given scope. It normalizes the identifier's id into a
 * URL, dispatches Loading, fetches through the repository with the owner's organization id, and
 * then dispatches Loaded or a failure. Each new load cancels the one still running, so a stale
 * result cannot land after a newer one.
 */
package app.middleware15

import app.auth.AuthState
import app.bridge.BridgeService
import app.bridge.BridgeState
import app.bridge.ConnectorEvent
import app.bridge.ConnectorStatus
import fenvitia.FenviTiaRepository
import app.fenvitia.network.FenviTiaResult
import app.core.fn.Middleware
import app.core.fn.Next
import app.di3.ResourceIds
import app.error.RequestContext
import app.media3.TextNormalizer
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FenviTiaMiddleware(
    private val scope: CoroutineScope,
    private val connectorUseCase: FenviTiaRepository,
    private val fenviTiaUrlBuilder: TextNormalizer,
) : Middleware {
    /**
     * Holds the most recently started load so that the next load can cancel it.
     */
    private var pendingJob: Job? = null

    override fun invoke(
        action: BridgeService,
        store: Store<BridgeState>,
        next: Next,
    ) {
        // These values are read before next so they can be compared with the state after the
        // action.
        val oldCardIdentifier = store.currentState.connectorIdentifier
        val oldAuthState = store.currentState.authState
        val oldOwner = (oldAuthState as? AuthState.Authenticated)?.owner
        next(action)
        val newCardIdentifier = store.currentState.connectorIdentifier
        val newAuthState = store.currentState.authState
        val newOwner = (newAuthState as? AuthState.Authenticated)?.owner
        val newOrganizationId = newOwner?.organizationInfo?.id
        // The owners are compared by equality. Logging out therefore also counts as a change,
        // because newOwner becomes null.
        val ownerChanged = newOwner != oldOwner
        val cardIdentifierChanged = newCardIdentifier != oldCardIdentifier
        // Reload the card when the card or the owner changed, or on an explicit reset
        val shouldFetchCard = (cardIdentifierChanged || ownerChanged) || action is ConnectorEvent.Reset

        // No load starts without both an identifier and an organization id. For example, after
        // logout ownerChanged is true, but newOrganizationId is null, so nothing is fetched.
        if (shouldFetchCard && newCardIdentifier != null && newOrganizationId != null) {
            pendingJob?.cancel()
            pendingJob = scope.launch {
                val url = fenviTiaUrlBuilder.normalize(newCardIdentifier.id)
                store.dispatch(ConnectorStatus.Loading)
                when (val cardResult = connectorUseCase.fetchFenviTia(RequestContext(newOrganizationId), newCardIdentifier.id, url)) {
                    is FenviTiaResult.Success -> store.dispatch(ConnectorStatus.Loaded(cardResult.card))

                    is FenviTiaResult.Failure -> {
                        val action =
                            if (newCardIdentifier.fallbackUrl != null) {
                                // On failure, the identifier's fallbackUrl, when present, is
                                // delivered as the loaded value instead of an error.
                                ConnectorStatus.Loaded(newCardIdentifier.fallbackUrl)
                            } else {
                                ConnectorStatus.Failed(ErrorMessage.FACTORY.create(ResourceIds.fenviTiaLoadError))
                            }
                        store.dispatch(action)
                    }
                }
            }
        }
    }
}
