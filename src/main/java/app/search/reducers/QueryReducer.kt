package app.search.reducers

import app.core.fn.Reducer
import app.search.EnrollmentSearchAction
import app.search.EnrollmentSearchState
import app.search.EnrollmentSearchUIAction

object QueryReducer {

    val reducer = Reducer<EnrollmentSearchState, EnrollmentSearchAction> { state, action ->
        when (action) {
            is EnrollmentSearchUIAction.TextChanged -> {
                // Newlines are stripped so pasted multi-line text becomes one search line.
                state.copy(searchText = action.searchText.replace("\n", ""))
            }
            is EnrollmentSearchUIAction.SearchCleared -> syncQuery(
                if (state.query.searchText != state.searchText) {
                    state.copy(
                        searchResults = null,
                        cursor = null,
                    )
                } else {
                    state
                }
            )
            is EnrollmentSearchUIAction.ScreenShown -> {
                // Opening the screen resets the query and all results to an empty search.
                state.copy(
                    query = state.query.copy(
                        searchText = "",
                        enrollmentsCursor = null,
                    ),
                    searchText = null,
                    cursor = null,
                    searchResults = null,
                )
            }
            else -> state
        }
    }

    /**
     * A null searchText leaves the query untouched; otherwise the query takes the text and paging
     * restarts from the first page.
     */
    fun syncQuery(
        state: EnrollmentSearchState
    ): EnrollmentSearchState {
        var s = state
        if (state.searchText != null) {
            s = s.copy(
                query = s.query.copy(
                    searchText = s.searchText,
                    enrollmentsCursor = null,
                ),
                cursor = null,
            )
        }
        return s
    }
}
