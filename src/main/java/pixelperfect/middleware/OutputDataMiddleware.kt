package pixelperfect.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation.Action
import app.navigation.SetProblemAction
import app.navigation.WebpagesState
import app.store3.Store
import e81.b0
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import output.ContentOutput

/**
 * Publishes every SetProblemAction output and reports each change of webLoadingState as a
 * LoadingStateChanged output.
 */
class OutputDataMiddleware(
    private val outputData: b0,
    private val scope: CoroutineScope
) : Middleware {

    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: Store, next: Next) {
        // State is read before and after next.invoke, so only changes caused by this action are
        // detected.
        var oldState = (store.state as WebpagesState).webLoadingState
        next.invoke(action)
        var newState = (store.state as WebpagesState).webLoadingState
        if (oldState != newState)
            // This nested dispatch re-enters the middleware chain, so the LoadingStateChanged
            // output is emitted by the inner call.
            store.dispatch(SetProblemAction(ContentOutput.LoadingStateChanged(newState)))
        when (action) {
            is SetProblemAction -> {
                // Only the latest output is emitted: a new SetProblemAction cancels an emission
                // still suspended in emit.
                pendingJob?.cancel()
                pendingJob = scope.launch {
                    outputData.emit(action.output)
                }
            }
        }
    }
}
