/*
 * Runs the first-page load for the current query on a coroutine and turns its QueryResult into a
 * LoadState that is dispatched back to the store. The query is read around next(action) so the
 * change check sees the reducer's update, and a single load job is kept and replaced on each
 * restart.
 */
package app.middleware14

import app.core.fn.Middleware
import app.core.fn.Next
import app.history.HistoryAction
import app.history.Event
import app.history.HistoryState
import app.history.LoadState
import app.messaging.HistoryLoader
import history2.QueryResult
import app.store3.SimpleLoadingState
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Middleware for loading the first page of entries.
 *
 * It starts the initial load when the query changes, on retry, on refresh,
 * and on search while the previous initial load has failed.
 */
class OwnerLoadMiddleware(
    private val scope: CoroutineScope,
    private val useCase: HistoryLoader
) : Middleware<HistoryAction> {

    private var loadJob: Job? = null

    override fun invoke(action: HistoryAction, store: ApiFields<HistoryAction, *>, next: Next<Action>) {
        val oldQuery = (store.currentState as HistoryState).query
        next(action)
        val newQuery = (store.currentState as HistoryState).query

        // Skips only when the query is unchanged, the action is not Retry or Refresh, and it is
        // not a Search after a failed initial load; for example, a Retry with the same query still
        // reloads.
        val buildInvalidQuery = action !is Event.Retry && (oldQuery == newQuery )
        val forceReset = (action is Event.Refresh)
        val tabDidChangeButError = action is Event.Search
                && ((store.currentState as HistoryState).initialLoadingState is SimpleLoadingState.Error)
        if (buildInvalidQuery && !forceReset && !tabDidChangeButError) return

        // Cancel previous job if it exists
        loadJob?.cancel()

        // Loading goes straight to the next handler rather than through store.dispatch.
        next(LoadState.Loading)

        loadJob = scope.launch {

            val result = useCase.loadInitial(newQuery)

            val loadState: LoadState = when (result) {
                is QueryResult.Success -> LoadState.OnSucceed(result.items, result.cursor)
                // An Empty result is reported as a failure, not as an empty list.
                QueryResult.Empty -> LoadState.OnFailed(
                    ErrorMessage.FACTORY.create("No owner available")
                )

                is QueryResult.Error -> LoadState.OnFailed(result.error)
            }
            store.dispatch(loadState)
        }
    }
}
