/*
 * Keeps the search text in pendingFilter.query as the user types or clears it, and copies just
 * that query into appliedFilter when a search is requested.
 */
package app.reducers11

import app.core.fn.Reducer
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.SearchEvent2

object SortReducer {

    val reducer: Reducer<EnrollmentListState, Action> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action) = when {
        action is SearchEvent2.OnSearchTextChanged -> state.copy(
            pendingFilter = state.pendingFilter.copy(
                query = action.text,
            ),
        )
        action is SearchEvent2.OnSearchTextCleared -> state.copy(
            pendingFilter = state.pendingFilter.copy(
                query = null,
            ),
        )
        // Only the query is committed; pending sort, status and journey choices stay uncommitted
        // until the filter menu closes.
        action is SearchEvent2.OnRequestSearch -> state.copy(
            appliedFilter = state.appliedFilter.copy(
                query = state.pendingFilter.query,
            ),
        )
        else -> state
    }
}
