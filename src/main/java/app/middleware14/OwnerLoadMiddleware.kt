package app.middleware14

import app.core.fn.Middleware
import app.core.fn.Next
import app.history.Action
import app.history.Event
import app.history.HistoryState
import app.history.LoadState
import app.messaging.HistoryLoader
import history2.QueryResult
import app.store3.SimpleLoadingState
import app.store3.Store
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
) : Middleware<Action, HistoryState> {

    /**
     * Holds the latest initial load so a newer trigger can cancel it before its result is
     * dispatched.
     */
    private var loadJob: Job? = null

    override fun invoke(action: Action, store: Store<HistoryState>, next: Next<Action>) {
        val oldQuery = store.state.query
        next(action)
        val newQuery = store.state.query

        // The query is read before and after next(action) so only a change made by this action
        // triggers a load; Retry reloads even when the query is unchanged.
        val buildInvalidQuery = action !is Event.Retry && (oldQuery == newQuery )
        val forceReset = (action is Event.Refresh)
        val tabDidChangeButError = action is Event.Search
                && (store.state.initialLoadingState is SimpleLoadingState.Error)
        if (buildInvalidQuery && !forceReset && !tabDidChangeButError) return

        // Cancel previous job if it exists
        loadJob?.cancel()

        // Loading is dispatched synchronously, before the coroutine starts, so state is already
        // loading when the call returns.
        next(LoadState.Loading)

        loadJob = scope.launch {

            val result = useCase.loadInitial(newQuery)

            val loadState: LoadState = when (result) {
                is QueryResult.Success -> LoadState.OnSucceed(result.items, result.cursor)
                // An empty result is reported as a failure, not as an empty success.
                QueryResult.Empty -> LoadState.OnFailed(
                    ErrorMessage.Factory.create("No owner available")
                )

                is QueryResult.ErrorResult -> LoadState.OnFailed(result.error)
            }
            store.dispatch(loadState)
        }
    }
}
