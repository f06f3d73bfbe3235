/*
 * Forwards homepage refresh requests into the section store. When the section's Init action passes
 * through, the middleware starts a coroutine in the given scope that collects the homepage output
 * flow. The collector turns each refresh request into a RequestRefresh dispatch on that store.
 * Other actions are only passed on.
 */
package app.homepage.middleware

import app.homepage.HomepageRefreshEvent
import app.refresh.RefreshAction
import app.refresh.RequestRefresh
import app.refresh.SectionEvent
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Propagates homepage outputs to the section store
 */
internal class HomepageOutputMiddleware(
    private val scope: CoroutineScope,
    private val homepageOutput: Flow<HomepageRefreshEvent>,
) : Middleware<RefreshAction> {

    private var outputJob: Job? = null

    override fun invoke(
        action: RefreshAction,
        store: ApiFields<RefreshAction, *>,
        next: Next<Action>,
    ) {
        next(action)
        when (action) {
            is SectionEvent.Init -> {
                // Cancelling the previous collection before relaunching means a repeated Init does
                // not leave two collectors that would each dispatch a refresh for every event.
                outputJob?.cancel()
                outputJob = scope.launch {
                    homepageOutput.collect(HomepageOutputCollector(store))
                }
            }

            else -> Unit // Not relevant
        }
    }

    private class HomepageOutputCollector(
        private val store: ApiFields<RefreshAction, *>,
    ) : FlowCollector<HomepageRefreshEvent> {

        override suspend fun emit(value: HomepageRefreshEvent) {
            when (value) {
                HomepageRefreshEvent.RefreshRequested -> store.dispatch(RequestRefresh.INSTANCE)
            }
        }
    }
}
