/*
 * Runs a fresh search through OwnerUseCase when an action changes the query, asks for a refresh,
 * or retries after a failed search. The action is forwarded first, and the query before and after
 * is compared. For a non-blank query that passes the check, it cancels the previous job, sends
 * ClearedResult downstream and launches the use case in the given scope. The result is mapped to a
 * SearchResult action and dispatched to the store. Because pendingJob is shared across calls, a
 * newer search cancels one still running.
 */
package search.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.search.Action
import app.search.SearchResult.ClearedResult
import app.search.SearchResult.OnFailed
import app.search.SearchResult.OnSucceed
import app.search.SearchAction.Init
import app.search.SearchAction.RequestRefresh
import app.search.SearchAction.RequestRetry
import app.search.SearchState
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import search.SearchResult
import usecase.OwnerUseCase

class OwnerResolveMiddleware(
    private val scope: CoroutineScope,
    private val useCase: OwnerUseCase
) : Middleware<Action> {

    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val state = store.currentState as SearchState
        // Captured before next so that the reducer's change to the query can be compared below.
        val oldQuery = state.query
        next.invoke(action)
        val newState = store.currentState as SearchState
        val newQuery = newState.query
        val cursors: String? = newQuery.cursor
        // An empty cursor string counts the same as no cursor.
        val hasCursor = !cursors.isNullOrEmpty()
        val hasPage = newQuery.page != null
        // Init never counts as a query change. A query carrying a cursor or page is
        // pagination, not a new query.
        val queryChanged = when (action) {
            is Init -> false
            else -> !hasCursor && !hasPage && oldQuery != newQuery
        }
        val isQueryBlank = newQuery.text.isBlank()
        val isRefresh = action is RequestRefresh
        val isRetryClearInProgress = action is RequestRetry
                && (store.currentState as SearchState).searchLoadingState is SimpleLoadingState.Error
        // For example, changing the text from an empty query to kotlin with no cursor or page
        // proceeds, while a refresh on a blank or whitespace-only query does nothing. A retry
        // proceeds only if the search loading state is Error after the retry was handled.
        val proceed = !isQueryBlank && (queryChanged || isRefresh || isRetryClearInProgress)

        if (proceed) {
            pendingJob?.cancel()
            next.invoke(ClearedResult)
            pendingJob = scope.launch {
                // newQuery is the query captured right after forwarding, not one read when the
                // coroutine runs.
                val searchResult: SearchResult = useCase.execute(newQuery)
                val innerSearchResult = when (searchResult) {
                    is SearchResult.Error -> OnFailed(searchResult.error)
                    // A Loading result is turned into a failure with the message No owner
                    // available, the same mapping the page loader uses.
                    SearchResult.Loading -> OnFailed(
                        ErrorMessage.FACTORY.create(
                            "No owner available"
                        )
                    )
                    is SearchResult.Success -> OnSucceed(
                        searchResult.searchEngine,
                        searchResult.resultCount,
                        searchResult.sources,
                        searchResult.items,
                        searchResult.facets,
                        searchResult.sortOrders,
                        searchResult.hasMore,
                        searchResult.cursor,
                        searchResult.page
                    )
                }
                // The result goes through store.dispatch from the coroutine rather than through
                // next.
                store.dispatch(innerSearchResult)
            }
        }
    }
}
