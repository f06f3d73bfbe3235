/*
 * Requests the next page of a non-Coveo search when more results are asked for, or when a failed
 * page is retried. It first passes the action on, then reads the resulting state to decide. Only
 * one page fetch is kept in pendingJob, and its answer comes back to the store as a
 * SearchPageResult.
 */
package search.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.search.Action
import app.search.SearchAction.RequestLoadMore
import app.search.SearchAction.RequestRetryLoadMore
import app.search.SearchPageResult
import app.search.SearchState
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import search.SearchEngine
import search.SearchResult
import usecase.OwnerUseCase

/**
 * For a search that is not Coveo's, fetches the next page from the cursor of the last one when
 * more is asked for, or retried after a failed page; OwnerLookupMiddleware pages Coveo's.
 */
class SearchMiddleware(
    private val scope: CoroutineScope,
    private val useCase: OwnerUseCase
) : Middleware<Action> {

    /**
     * Holds the last launched page fetch, which is cancelled before a new one starts.
     */
    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // Passing the action on first means the state read below already reflects it.
        next(action)
        val state = store.currentState as SearchState
        // A retry counts only while the last page failed, so a retry after a successful page
        // fetches nothing.
        val isRetry = action is RequestRetryLoadMore && state.moreLoadingState is SimpleLoadingState.Error
        val request = state.searchEngine != SearchEngine.COVEO && state.hasMore &&
            state.searchLoadingState !is SimpleLoadingState.Loading &&
            state.moreLoadingState !is SimpleLoadingState.Loading &&
            (action is RequestLoadMore || isRetry)
        if (request) {
            pendingJob?.cancel()
            next(SearchPageResult.EmptyPageResult)
            // The query is repeated with the last page's cursor, so the back end answers the page
            // after it.
            val query = state.query.copy(cursor = state.cursor)
            pendingJob = scope.launch {
                val pageResult = when (val result = useCase.execute(query)) {
                    is SearchResult.Error -> SearchPageResult.OnFailed(result.error)
                    // If no owner is available yet, the request is reported as a failed page
                    // instead of being left to wait.
                    SearchResult.Loading -> SearchPageResult.OnFailed(ErrorMessage.FACTORY.create("No owner available"))
                    is SearchResult.Success -> SearchPageResult.OnSucceed(result.items, result.hasMore, result.cursor, result.page)
                }
                // The result is dispatched from the coroutine, after invoke has already returned.
                store.dispatch(pageResult)
            }
        }
    }
}
