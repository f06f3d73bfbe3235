/*
 * On an init action, starts collecting homepage refresh events. Each refresh request is turned
 * into a RefreshRequest dispatched into the store. There it runs through the full middleware chain
 * like any other action. Only one collection is kept in job.
 */
package app.store.middleware2

import alerts.AlertAction
import alerts.TelbeTroState
import alerts.AlertStoreAction
import alerts.RefreshRequest
import app.homepage.HomepageRefreshEvent
import alerts.state
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HomepageMiddleware(
    private val scope: CoroutineScope,
    private val homepageOutput: Flow<HomepageRefreshEvent>
) : Middleware<AlertStoreAction> {
    private var job: Job? = null

    override fun invoke(
        action: AlertStoreAction,
        store: ApiFields<AlertStoreAction, *>,
        next: Next<Action>
    ) {
        next(action)
        when (action) {
            is AlertAction.Init -> {
                // A repeated init cancels the earlier collection so each event is dispatched once,
                // not once per init.
                job?.cancel()
                job = scope.launch {
                    homepageOutput
                        .collect(HomepageCollector(store))
                }
            }

            else -> {
                // Do nothing
            }
        }
    }

    private class HomepageCollector(
        private val store: ApiFields<AlertStoreAction, *>
    ) : FlowCollector<HomepageRefreshEvent> {
        override suspend fun emit(value: HomepageRefreshEvent) {
            // The when is used as a value, so it must cover every event kind; a new kind needs a
            // branch here.
            return when (value) {
                HomepageRefreshEvent.RefreshRequested -> {
                    store.dispatch(RefreshRequest.INSTANCE)
                }
            }
        }
    }
}
