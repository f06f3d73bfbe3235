package app.homepage.middleware

import app.homepage.HomepageRefreshEvent
import app.refresh.RefreshAction
import app.refresh.RequestRefresh
import app.refresh.SectionEvent
import app.refresh.ShortcutsSectionState
import app.store3.Store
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
) : (RefreshAction, Store<ShortcutsSectionState>, (RefreshAction) -> Unit) -> Unit {

    private var outputJob: Job? = null

    override fun invoke(
        action: RefreshAction,
        store: Store<ShortcutsSectionState>,
        next: (RefreshAction) -> Unit,
    ) {
        // Init reaches the rest of the chain before collection of homepage output begins.
        next(action)
        when (action) {
            is SectionEvent.Init -> {
                // Re-initialising the section replaces the collector, so each refresh event is
                // dispatched once rather than once per Init.
                outputJob?.cancel()
                outputJob = scope.launch {
                    homepageOutput.collect(HomepageOutputCollector(store))
                }
            }

            else -> Unit // Not relevant
        }
    }

    private class HomepageOutputCollector(
        private val store: Store<ShortcutsSectionState>,
    ) : FlowCollector<HomepageRefreshEvent> {

        override suspend fun emit(value: HomepageRefreshEvent) {
            when (value) {
                // Every HomepageRefreshEvent currently becomes RequestRefresh; a new event type
                // added to the sealed set must be handled here for the when to compile.
                HomepageRefreshEvent.RefreshRequested -> store.dispatch(RequestRefresh)
            }
        }
    }
}
