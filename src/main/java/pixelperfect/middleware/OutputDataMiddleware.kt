/*
 * Passes each action down the chain and compares the web loading state from before and after it.
 * When that state changes, it dispatches a SetProblemAction carrying StateChanged. The output of
 * every SetProblemAction is emitted to the shared flow from a coroutine that first joins the
 * previous emission, so collectors receive outputs in the order they were dispatched.
 */
package pixelperfect.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation.Action
import app.navigation.SetProblemAction
import app.navigation.WebpagesState
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import webview.ContentOutput

class OutputDataMiddleware(
    private val outputData: MutableSharedFlow<in ContentOutput>,
    private val scope: CoroutineScope
) : Middleware<Action> {

    /**
     * The last emission launched. The next one joins it before emitting.
     */
    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // This is read before next runs, so a change made by this very action is detected.
        var oldState = (store.currentState as WebpagesState).webLoadingState
        next.invoke(action)
        var newState = (store.currentState as WebpagesState).webLoadingState
        if (oldState != newState)
            store.dispatch(SetProblemAction(ContentOutput.StateChanged(newState)))
        when (action) {
            is SetProblemAction -> {
                // Every output is emitted in order: a new SetProblemAction waits for an emission
                // still suspended in emit.
                val previousJob = pendingJob
                // The previous job is captured before this assignment, which forms a chain. Each
                // emission waits only for the one directly before it.
                pendingJob = scope.launch {
                    previousJob?.join()
                    outputData.emit(action.output)
                }
            }
        }
    }
}
