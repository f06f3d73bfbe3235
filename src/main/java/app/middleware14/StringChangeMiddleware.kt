/*
 * Loads further pages of the history list with the cursor kept in HistoryState, starting a
 * coroutine that dispatches a LoadEffect result back to the store. Each call first forwards the
 * action and then compares the old and new cursors to end any pending page load. Finally it reads
 * the updated state to decide whether to start a new page load.
 */
package app.middleware14

import app.core.fn.Middleware
import app.core.fn.Next
import app.history.HistoryAction
import app.history.Event
import app.history.HistoryState
import app.history.LoadEffect
import app.messaging.HistoryLoader
import history2.QueryResult
import app.store3.SimpleLoadingState
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StringChangeMiddleware(
    private val scope: CoroutineScope,
    private val useCase: HistoryLoader
) : Middleware<HistoryAction> {

    private var loadJob: Job? = null

    override fun invoke(action: HistoryAction, store: ApiFields<HistoryAction, *>, next: Next<Action>) {
        val oldCursor = (store.currentState as HistoryState).cursor
        next(action)
        val newCursor = (store.currentState as HistoryState).cursor

        showUxLoadingIfNeeded(oldCursor, newCursor, next)

        val query = (store.currentState as HistoryState).query
        val moreLoadingState = (store.currentState as HistoryState).moreLoadingState
        val initialLoadingState = (store.currentState as HistoryState).initialLoadingState
        val emptyCursor = newCursor.isNullOrBlank()
        val someLoadingRunning = initialLoadingState is SimpleLoadingState.Loading
                || moreLoadingState is SimpleLoadingState.Loading

        val event = (action is Event.Load)
        val trackRetry = action is Event.Close && moreLoadingState is SimpleLoadingState.Error

        // A page load starts only with a non-blank cursor, no initial or page load in progress,
        // and either Load, or Close after a failed page load; for example, with cursor "c2" and
        // both states idle, Load sends Start and then calls loadPage(query, "c2").
        if (emptyCursor || someLoadingRunning) return
        if (!event && !trackRetry) return

        // cancel previous job if has
        loadJob?.cancel()
        // start pagination related load
        next(LoadEffect.Start)

        loadJob = scope.launch {
            // The !! holds because a null or blank cursor returned above.
            val result = useCase.loadPage(query, newCursor!!)
            val loadState: LoadEffect = when (result) {
                is QueryResult.Success -> LoadEffect.Succeeded(result.items, result.cursor)

                QueryResult.Empty -> LoadEffect.Failed(
                    ErrorMessage.FACTORY.create("No owner available")
                )

                is QueryResult.Error -> LoadEffect.Failed(result.error)
            }
            store.dispatch(loadState)
        }
    }

    private fun showUxLoadingIfNeeded(oldCursor: String?, newCursor: String?, next: Next<Action>) {
        // loadJob is never cleared, so after the first load any cursor change emits Finish.
        if (oldCursor != newCursor && loadJob != null) {
            next(LoadEffect.Finish)
            loadJob?.cancel()
        }
    }
}
