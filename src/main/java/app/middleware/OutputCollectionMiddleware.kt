/*
 * Restarts collection of outputData on each FeedIntent.Init, after the action has passed down the
 * chain. Each emitted ContentOutput goes to an OutputCollector bound to the dispatching store.
 */
package app.middleware

import app.core.fn.Middleware
import app.store3.ApiFields
import app.store3.Action
import app.events.FeedIntent
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import webview.ContentOutput

class OutputCollectionMiddleware(
    private val scope: CoroutineScope,
    private val outputData: MutableSharedFlow<ContentOutput>
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: (Action) -> Unit
    ) {
        next(action)

        when (action) {
            is FeedIntent.Init -> {
                // Cancelling first keeps at most one collection from this middleware running, so a
                // repeated Init does not dispatch twice per output.
                job?.cancel()
                job =
                    scope.launch {
                        outputData.collect(OutputCollector(store))
                    }
            }
        }

    }

}
