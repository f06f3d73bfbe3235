/*
 * Intercepts every SaveImageAction and emits it onto the shared output flow from a coroutine
 * instead of passing it down the chain; all other actions go to next unchanged.
 */
package app.middleware17

import app.action.FeedAction
import app.action.SaveImageAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class FlowEmitterMiddleware(
    private val scope: CoroutineScope,
    private val outputFlow: MutableSharedFlow<Any>,
) : Middleware<FeedAction> {

    private var job: Job? = null

    override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<app.store3.Action>) {
        when (action) {
            is SaveImageAction -> {
                // A new save cancels the previous launch, which may still be suspended inside
                // emit.
                job?.cancel()
                job = scope.launch {
                    outputFlow.emit(action)
                }
            }
            else -> next(action)
        }
    }
}
