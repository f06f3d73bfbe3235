/*
 * Passes each action on, then starts collecting the alert list for the store's content type id
 * when an init action arrives. Every list the flow emits is sent back into the store as an
 * AlertObserverAction. The single collection lives in syncJob, so a later init replaces it.
 */
package app.store.middleware2

import alerts.AlertAction
import alerts.AlertObserverAction
import alerts.TelbeTroState
import alerts.AlertStoreAction
import app.content12.Content as Alert
import app.result6.AlertUseCases
import alerts.state
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AlertMiddleware(
    private val scope: CoroutineScope,
    private val alertUseCases: AlertUseCases
) : Middleware<AlertStoreAction> {
    private var syncJob: Job? = null

    override fun invoke(
        action: AlertStoreAction,
        store: ApiFields<AlertStoreAction, *>,
        next: Next<Action>
    ) {
        // The action is forwarded before the when, so state read below reflects whatever the rest
        // of the chain did with it.
        next(action)
        when (action) {
            is AlertAction.Init -> {
                // A repeated init action cancels the earlier collection before starting another,
                // so only one keeps dispatching.
                syncJob?.cancel()
                syncJob = scope.launch {
                    // The content type id is read once at launch; later changes to it do not
                    // retarget this collection.
                    alertUseCases.alertsFor(store.state.contentTypeId)
                        .collect(AlertsCollector(store))
                }
            }

            else -> {}
        }
    }

    /**
     * Turns each emitted alert list into an observer action dispatched into the same store.
     */
    private class AlertsCollector(
        private val store: ApiFields<AlertStoreAction, *>
    ) : FlowCollector<List<Alert>> {
        override suspend fun emit(value: List<Alert>) {
            store.dispatch(AlertObserverAction(value))
        }
    }
}
