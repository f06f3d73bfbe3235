/*
 * Starts a remote alert sync for the authenticated organization by comparing its id before and
 * after the action is passed on. A sync runs when an id is present, either a refresh request
 * arrived or the id changed, and no load is in progress. The sync job first marks loading as
 * started. It then dispatches a reset on a success or empty result, or a failure carrying an error
 * message.
 */
package app.store.middleware2

import alerts.LoadStateAction
import alerts.TelbeTroState
import alerts.AlertStoreAction
import alerts.RefreshRequest
import app.auth.AuthState
import app.di3.ResourceIds
import app.error.RequestContext
import app.result6.AlertUseCases
import app.result6.SyncResult2
import app.store3.SimpleLoadingState
import alerts.state
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async

class AlertSyncMiddleware(
    private val scope: CoroutineScope,
    val alertUseCases: AlertUseCases
) : Middleware<AlertStoreAction> {
    private var job: Job? = null

    override fun invoke(
        action: AlertStoreAction,
        store: ApiFields<AlertStoreAction, *>,
        next: Next<Action>
    ) {
        // Read before next so a login or organization switch caused by this action shows up as a
        // difference; for example, null before and an id after triggers a sync.
        val oldOwner =
            store.state.ownerState.let { it as? AuthState.Authenticated }?.owner?.organizationInfo?.id
        next(action)
        val owner =
            store.state.ownerState.let { it as? AuthState.Authenticated }?.owner?.organizationInfo?.id
        val isLoading = store.state.loadingState == SimpleLoadingState.Loading
        val recordType = store.state.contentTypeId
        // Sync when the organization changes or a refresh action arrives, unless already loading
        return when {
            owner != null && (action is RefreshRequest || oldOwner != owner) && !isLoading -> {
                // Cancelling the earlier job leaves only the newest sync able to dispatch its
                // result.
                job?.cancel()
                job = scope.async {
                    // Sent to next rather than store.dispatch, so this started action does not
                    // pass through this middleware's own check again.
                    next(LoadStateAction.Started)
                    when (val result =
                        alertUseCases.syncAlerts(RequestContext(owner), recordType)) {
                        SyncResult2.Empty, SyncResult2.Success -> {
                            store.dispatch(LoadStateAction.Reset)
                        }

                        is SyncResult2.Error -> {
                            // Uses the error's own text when present, otherwise the generic error
                            // string resource.
                            val error = result.error.errorMessage?.let(ErrorMessage.FACTORY::fromText)
                                ?: ErrorMessage.FACTORY.fromResId(ResourceIds.genericErrorMessage)
                            store.dispatch(LoadStateAction.Failed(error))
                        }
                    }
                }
            }

            else -> {}
        }
    }
}
