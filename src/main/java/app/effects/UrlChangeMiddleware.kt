/*
 * Watches `webContentUrl` across each action. It reads the URL before and after passing the action
 * to `next`. When the URL changed to a non-null value and `pixelPerfect` is on, it emits a
 * search-query change carrying the new URL.
 */
package app.effects

import app.core.fn.Middleware
import app.store3.ApiFields
import app.store3.Action
import app.comment.action.ContentDetailsState
import app.search.SearchActions
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class UrlChangeMiddleware(
    private val scope: CoroutineScope,
    private val inputData: MutableSharedFlow<SearchActions>
) : Middleware<Action> {
    private var currentJob: Job? = null
    override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
        // Assumes the store state is ContentDetailsState; any other state type makes this cast
        // throw.
        val oldState = store.currentState as ContentDetailsState
        val old = oldState.webContentUrl
        next.invoke(action)
        val curState = store.currentState as ContentDetailsState
        val current = curState.webContentUrl
        val enableLogic = old != current
        val adblockEnabled = curState.pixelPerfect
        if (current != null && enableLogic && adblockEnabled) {
            // Cancelling the previous launch drops an emit still suspended on the shared flow, so
            // only the latest URL is delivered.
            currentJob?.cancel()

            currentJob = scope.launch {
                inputData.emit(SearchActions.SearchQueryChanged(current))
            }
        }
    }
}
