/*
 * Mirrors the repository's stateFlow into the store: on each FeedEvent.Init it starts a coroutine
 * on scope that dispatches ContentListUpdated for every value the flow emits.
 */
package feed.middleware

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.result7.ValdeNorRepository
import app.action.FeedAction
import feed.FeedEvent
import feed.ContentListUpdated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ValdeNorObserverMiddleware(
    private val scope: CoroutineScope,
    private val valdeNorUseCase: ValdeNorRepository,
) : Middleware<FeedAction> {
    private var job: Job? = null
    override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        next(action)
        when (action) {
            is FeedEvent.Init -> {
                // Cancelling the previous collector first keeps at most one collection running, so
                // a repeated Init does not dispatch each update twice.
                job?.cancel()
                job = scope.launch {
                    valdeNorUseCase.stateFlow.collect { value ->
                        store.dispatch(ContentListUpdated(value))
                    }
                }
            }
            else -> Unit
        }
    }
}
