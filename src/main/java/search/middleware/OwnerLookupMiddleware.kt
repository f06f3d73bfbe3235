/*
 * Loads the next page of search results for the COVEO engine through OwnerUseCase when a load-more
 * or a retry moves the query to a new page. The action is forwarded first, and the page from
 * before and after is compared to detect that move. A request cancels any earlier job, sends
 * EmptyPageResult downstream, runs the use case in a coroutine and dispatches a SearchPageResult
 * to the store. Because pendingJob is shared across calls, starting a page load cancels the one
 * before it.
 */
package search.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.search.Action
import app.search.SearchAction.RequestLoadMore
import app.search.SearchAction.RequestRetryLoadMore
import app.search.SearchPageResult
import app.search.SearchPageResult.EmptyPageResult
import app.search.SearchPageResult.OnFailed
import app.search.SearchPageResult.LoadingPageResult
import app.search.SearchPageResult.OnSucceed
import app.search.SearchState
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import search.SearchEngine
import search.SearchResult
import usecase.OwnerUseCase

class OwnerLookupMiddleware(
    private val scope: CoroutineScope,
    private val useCase: OwnerUseCase
) : Middleware<Action> {

    /**
     * Kept after the job finishes and never cleared. Once any load has started, every later page
     * change to a non-null page on COVEO dispatches LoadingPageResult before the cancel below.
     */
    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val state = store.currentState as SearchState
        // Read before next so that a page change caused by this action can be detected.
        val previousPage = state.query.page
        next.invoke(action)
        val newState = store.currentState as SearchState
        val pageChanged = previousPage != newState.query.page
        val page = newState.query.page
        if ((store.currentState as SearchState).searchEngine == SearchEngine.COVEO) {
            val isPageChanged = pageChanged
            val hasPage = page != null
            if (isPageChanged && hasPage) {
                pendingJob?.let {
                    // LoadingPageResult goes downstream before the cancel. Cancelling a job that
                    // has already completed has no effect.
                    next.invoke(LoadingPageResult)
                    it.cancel()
                }
            }

            // Read again: the action dispatched above may have changed the state
            val currentState = store.currentState as SearchState
            val query = currentState.query
            val moreLoadingState = currentState.moreLoadingState
            val isSearch = currentState.searchLoadingState is SimpleLoadingState.Loading
            val isLoadMore = moreLoadingState is SimpleLoadingState.Loading
            val isExternalLoadMore = action is RequestLoadMore
            val isExternalRetryLoadMore =
                action is RequestRetryLoadMore && moreLoadingState is SimpleLoadingState.Error
            // All conditions must hold. For example, a RequestLoadMore that moves the page from 1
            // to 2 while neither loading state is Loading starts a load, but the same move while
            // searchLoadingState is Loading does not. A retry counts only while moreLoadingState
            // is Error.
            val request =
                isPageChanged && hasPage && !isSearch && !isLoadMore && (isExternalLoadMore || isExternalRetryLoadMore)
            if (request) {
                pendingJob?.cancel()
                next.invoke(EmptyPageResult)
                // query is the value read from state after the LoadingPageResult step, not one
                // read when the coroutine runs.
                pendingJob = scope.launch {
                    val searchResult = useCase.execute(query)
                    val pageResult: SearchPageResult = when (searchResult) {
                        is SearchResult.Error -> OnFailed(searchResult.error)
                        // A Loading result from the use case is reported as a failure with the
                        // message No owner available.
                        SearchResult.Loading -> OnFailed(
                            ErrorMessage.FACTORY.create(
                                "No owner available"
                            )
                        )
                        is SearchResult.Success -> OnSucceed(
                            searchResult.items, searchResult.hasMore,
                            null, searchResult.page
                        )
                    }
                    // The page result goes through store.dispatch from the coroutine, after this
                    // invoke has returned, rather than through next.
                    store.dispatch(pageResult)
                }
            }
        }
    }
}
