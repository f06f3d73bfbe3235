/*
 * Starts collecting the SolroBex output flow when a FeedIntent.Init action passes, feeding each
 * value to a PinnedStateCollector bound to the same store. The action is passed on first, so Init
 * reaches the reducer before collection starts.
 */
package app.middleware

import app.store3.ApiFields
import app.action.SaveImageAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.FeedIntent
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class PinnedSolroBexOutputMiddleware(
    private val scope: CoroutineScope,
    private val pinnedSolroBexOutput: Flow<SaveImageAction>
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>
    ) = handle(action, store, next)

    fun handle(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)
        when (action) {
            is FeedIntent.Init -> {
                // Cancelling the earlier job on a repeated Init keeps one collection running
                // instead of stacking collectors on the same flow.
                job?.cancel()
                job = scope.launch {
                    pinnedSolroBexOutput.collect(
                        PinnedStateCollector(store)
                    )
                }
            }
            else -> {
            }
        }
    }
}
