/*
 * Bridges a LearnerStats flow to the store, dispatching each emitted value as a FetchAction.
 */
package learning.effects

import app.zalberen.LearnerStats
import app.store3.Store
import kotlinx.coroutines.flow.FlowCollector
import dashboard.FetchAction

internal class StoreDispatcher(
    private val store: Store
) : FlowCollector<LearnerStats> {

    override suspend fun emit(value: LearnerStats) {
        store.dispatch(FetchAction(items = value))
    }
}
