/*
 * Starts collecting the loader's item flow whenever the authenticated owner in the history state
 * changes to a new non-null value, and feeds each emitted list back into the store as a BaseQuery.
 * The owner is read before and after the action passes down the chain, so the comparison sees the
 * reducer's update.
 */
package app.middleware14

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.history.HistoryAction
import app.history.BaseQuery
import app.history.HistoryState
import app.messaging.HistoryLoader
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ObserveMiddleware(
    private val scope: CoroutineScope,
    private val useCase: HistoryLoader
) :
    Middleware<HistoryAction> {

    private var observeJob: Job? = null

    override fun invoke(action: HistoryAction, store: ApiFields<HistoryAction, *>, next: Next<Action>) {
        val oldOwner = ((store.currentState as HistoryState).ownerState as? AuthState.Authenticated)?.owner
        next(action)
        val newOwner = ((store.currentState as HistoryState).ownerState as? AuthState.Authenticated)?.owner
        val ownerDidChange = oldOwner != newOwner

        if (newOwner == null || !ownerDidChange) return

        // Only one collection runs at a time, and a null emission becomes an empty list.
        observeJob?.cancel()

        observeJob = scope.launch {
            useCase.itemsFlow.collect { list ->
                store.dispatch(BaseQuery(list ?: emptyList()))
            }
        }
    }
}
