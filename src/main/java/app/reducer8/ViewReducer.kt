/*
 * Handles load-more paging with its own moreLoadingState: a request writes the next cursor and
 * page into query, an empty page result marks loading, and a later success appends items and
 * updates paging.
 */
package app.reducer8

import app.core.fn.Reducer
import app.search.Action
import app.search.SearchAction
import app.search.SearchPageResult
import app.search.SearchState
import app.store3.SimpleLoadingState

object ViewReducer {
    val reducer: Reducer<SearchState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: SearchState, action: Action): SearchState {
        val moreLoadingState = state.moreLoadingState
        return when {
            action is SearchAction.RequestLoadMore ->
                state.copy(
                    query = state.query.copy(
                        cursor = state.cursor,
                        page = state.page?.plus(1) ?: 0,
                    ),
                )

            // Idle returns only when the handled id matches this error's id.
            action is SearchAction.OnErrorHandled &&
                moreLoadingState is SimpleLoadingState.Error &&
                action.errorMessageId == moreLoadingState.errorMessage.id ->
                state.copy(moreLoadingState = SimpleLoadingState.Idle)

            action is SearchPageResult.EmptyPageResult ->
                state.copy(moreLoadingState = SimpleLoadingState.Loading)

            action is SearchPageResult.OnSucceed ->
                state.copy(
                    networkSearch = state.networkSearch?.plus(action.items),
                    hasMore = action.hasMore,
                    cursor = action.cursor,
                    page = action.page,
                    moreLoadingState = SimpleLoadingState.Idle,
                )

            action is SearchPageResult.OnFailed ->
                state.copy(moreLoadingState = SimpleLoadingState.Error(action.error))

            else -> state
        }
    }
}
