package app.store.middleware2

import alerts.Action
import alerts.TelbeTroState
import alerts.AlertStoreAction
import alerts.OwnerState
import app.auth.AuthState
import app.di3.ResourceIds
import app.error.RequestContext
import app.result6.AlertUseCases
import app.result6.SyncResult2
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

/**
 * Syncs alerts for the authenticated owner's organization.
 */
class AlertSyncMiddleware(
    private val scope: CoroutineScope,
    val alertUseCases: AlertUseCases
) : (AlertStoreAction, Store<TelbeTroState, AlertStoreAction>, (AlertStoreAction) -> Unit) -> Unit {
    private var job: Job? = null

    override fun invoke(
        action: AlertStoreAction,
        store: Store<TelbeTroState, AlertStoreAction>,
        next: (AlertStoreAction) -> Unit
    ) {
        // This is null when the state is not Authenticated or when the owner or organization is
        // missing.
        val oldOwner =
            store.state.owner.let { it as? AuthState.Authenticated }?.owner?.organization?.id
        next(action)
        val owner =
            store.state.owner.let { it as? AuthState.Authenticated }?.owner?.organization?.id
        val isLoading = store.state.loadingState == SimpleLoadingState.Loading
        val recordType = store.state.contentTypeId
        // Sync when the organization changes or a refresh action arrives, unless already loading
        return when {
            // A sync needs a known organization and no load already running, plus either a refresh
            // request or a change of organization, for example from null to an id or from one id
            // to another.
            owner != null && (action is OwnerState || oldOwner != owner) && !isLoading -> {
                job?.cancel()
                job = scope.async {
                    // This goes through next, not dispatch, so earlier middleware never see
                    // ReportOpened.
                    next(Action.ReportOpened)
                    when (val result =
                        alertUseCases.syncAlerts(RequestContext(owner), recordType)) {
                        SyncResult2.Empty, SyncResult2.Success -> {
                            store.dispatch(Action.Completed)
                        }

                        is SyncResult2.Error -> {
                            // Uses the error text when it is present and falls back to a fixed
                            // resource message when the text is null.
                            val error = result.error.text?.let(ErrorMessage.FACTORY::fromText)
                                ?: ErrorMessage.FACTORY.fromResId(ResourceIds.D4)
                            store.dispatch(Action.Idle(error))
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
