/*
 * Folds first-page search outcomes into SearchState: clearing wipes the count, items and paging
 * fields and marks loading, success replaces results, sources, facets and sort orders and returns
 * to Idle, and failure stores the error; any other action leaves the state as it is.
 */
package app.reducer8

import app.core.fn.Reducer
import app.search.Action
import app.search.SearchAction
import app.search.SearchResult
import app.search.SearchState
import app.search.SortOrderState
import app.search.defaultSources
import app.store3.SimpleLoadingState

object LoadReducer {
    val reducer: Reducer<SearchState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: SearchState, action: Action): SearchState {
        val loadingState = state.searchLoadingState
        return when {
            // Idle is restored only when the handled message id equals the stored error's id, so
            // acknowledging another message keeps this error.
            action is SearchAction.OnErrorHandled &&
                loadingState is SimpleLoadingState.Error &&
                action.errorMessageId == loadingState.errorMessage.id ->
                state.copy(searchLoadingState = SimpleLoadingState.Idle)

            action is SearchResult.ClearedResult ->
                state.copy(
                    searchResultCount = null,
                    networkSearch = null,
                    hasMore = false,
                    cursor = null,
                    page = null,
                    searchLoadingState = SimpleLoadingState.Loading,
                )

            action is SearchResult.OnSucceed -> succeeded(state, action)

            action is SearchResult.OnFailed ->
                state.copy(searchLoadingState = SimpleLoadingState.Error(action.error))

            else -> state
        }
    }

    private fun succeeded(state: SearchState, result: SearchResult.OnSucceed): SearchState {
        // Sources must match a default source on both uid and template to be kept.
        val sources = result.sources.filter { source ->
            defaultSources().any { defaultSource ->
                defaultSource.uid == source.uid && defaultSource.template == source.template
            }
        }
        // title holds a source uid; it is kept if still among the kept sources, else the first
        // source's uid is used, or null when none are kept.
        val selectedSource = sources.firstOrNull { it.uid == state.title }
        val selectedSourceUid = selectedSource?.uid ?: sources.firstOrNull()?.uid
        // The previous sort order survives only if one with the same operatorName is offered
        // again, else the first is taken; with no sort orders, sortOrderState becomes null.
        val selectedSort = state.sortOrderState?.selectedSortOrder?.let { selected ->
            result.sortOrders.firstOrNull { it.operatorName == selected.operatorName }
        } ?: result.sortOrders.firstOrNull()

        return state.copy(
            searchEngine = result.searchEngine,
            searchResultCount = result.resultCount,
            networkSearch = result.items,
            sources = sources,
            title = selectedSourceUid,
            filters = result.facets,
            sortOrderState = selectedSort?.let { SortOrderState(result.sortOrders, it) },
            hasMore = result.hasMore,
            cursor = result.cursor,
            page = result.page,
            searchLoadingState = SimpleLoadingState.Idle,
        )
    }
}
