/*
 * Forwards every action, and on Init starts collecting the input flow, turning each FeedState
 * emission into a dispatched OwnerStateAction. A repeated Init cancels the earlier collector
 * first, so only one collection runs at a time.
 */
package app.middleware17

import app.action.Action
import app.action.FeedAction
import app.action.FeedState
import app.action.OwnerStateAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

class InputStreamEffect(
    private val scope: CoroutineScope,
    private val input: Flow<*>,
) : Middleware<FeedAction> {

    private var collectJob: Job? = null

    override fun invoke(
        action: FeedAction,
        store: ApiFields<FeedAction, *>,
        next: Next<app.store3.Action>,
    ) {
        next(action)
        if (action is Action.Init) {
            collectJob?.cancel()
            collectJob = scope.launch {
                // Emissions that are not FeedState are skipped.
                input.filterIsInstance<FeedState>().collect { newState ->
                    store.dispatch(OwnerStateAction(newState))
                }
            }
        }
    }
}
