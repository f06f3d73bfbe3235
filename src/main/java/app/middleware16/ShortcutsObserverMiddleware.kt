/*
 * Starts collecting the feature shortcuts when the home screen receives Init. Each emitted list is
 * dispatched back into the store. Unlike the directory-based observers, this collection does not
 * depend on any state field. Only Init triggers it.
 */
package app.middleware16

import app.core.fn.Middleware
import app.core.fn.Next
import app.journey.home.FeatureShortcutsObserverAction
import app.journey.home.HomeAction
import app.journey.home.HomeIntent
import app.feature2.Feature
import app.auth.AuthFeature
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

class ShortcutsObserverMiddleware(
    private val scope: CoroutineScope,
    private val shortcutsUseCases: AuthFeature
) : Middleware<HomeIntent> {

    private var job: Job? = null

    override fun invoke(action: HomeIntent, store: ApiFields<HomeIntent, *>, next: Next<Action>) {
        // The intent reaches the rest of the chain first, so the reducer handles Init before
        // observation starts.
        next(action)

        // Each Init cancels the previous collection before launching a new one.
        if (action is HomeAction.Init) {
            job?.cancel()
            // Collection runs until the next Init or until scope is cancelled. Job keeps a handle
            // only for that cancellation.
            job = scope.launch {
                shortcutsUseCases.observeFeatureShortcuts()
                    .collect(ShortcutsListCollector(store))
            }
        }
    }

    /**
     * Each emission becomes a FeatureShortcutsObserverAction.
     */
    private class ShortcutsListCollector(private val store: ApiFields<HomeIntent, *>) : FlowCollector<List<Feature>> {

        override suspend fun emit(value: List<Feature>) {
            dispatchShortcuts(value)
        }

        private suspend fun dispatchShortcuts(shortcuts: List<Feature>) {
            store.dispatch(FeatureShortcutsObserverAction(shortcuts))
        }

    }

}
