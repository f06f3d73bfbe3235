/*
 * After passing each action down the chain, and only while the STAKEHOLDER toggle is enabled,
 * keeps one coroutine collecting `observeJourneys`. Each emitted list is dispatched as
 * `ItemsPageLoaded`. `syncJob` is the shared state that stops every later action from starting
 * another collector.
 */
package app.middleware13

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.ItemsPageLoaded
import app.feature4.FeatureToggle
import app.journeys.data.JourneysRepository
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChannelSyncMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware<Action> {
    private var syncJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)

        if (!FeatureToggle.STAKEHOLDER.isEnabled()) return

        // A new collector starts only when none exists or the previous one is no longer active.
        // Cancelling an inactive job changes nothing.
        if (syncJob == null || syncJob?.isActive == false) {
            syncJob?.cancel()
            syncJob = scope.launch {
                useCase.observeJourneys().collect { getJourneys ->
                    store.dispatch(ItemsPageLoaded(getJourneys))
                }
            }
        }
    }
}
