package app.search.reducers

import app.core.fn.Reducer
import app.search.EnrollmentSearchAction
import app.search.EnrollmentSearchResult
import app.search.EnrollmentSearchState
import app.search.EnrollmentSearchUIAction
import app.store3.SimpleLoadingState

object LoadStateReducer {

    /**
     * Handles the first page load; later pages are tracked in moreLoadingState by ResultsReducer.
     */
    val reducer =
        Reducer<EnrollmentSearchState, EnrollmentSearchAction> { state, action ->
            when (action) {
                is EnrollmentSearchUIAction.ErrorHandled -> {
                    // An error is cleared only when the handled id matches the shown error, so
                    // acknowledging an older error cannot hide a newer one.
                    if (state.networkLoadingState is SimpleLoadingState.Error &&
                        action.errorMessageId == state.networkLoadingState.error.id) {
                        state.copy(
                            networkLoadingState = SimpleLoadingState.Idle
                        )
                    } else {
                        state
                    }
                }
                is EnrollmentSearchResult.IdleResult -> {
                    // A new load drops old results and cursor before the first page arrives.
                    state.copy(
                        cursor = null,
                        searchResults = null,
                        networkLoadingState = SimpleLoadingState.Loading,
                    )
                }
                is EnrollmentSearchResult.SucceededResult -> {
                    // The first page replaces results instead of appending.
                    state.copy(
                        cursor = action.cursor,
                        searchResults = action.searchResults,
                        networkLoadingState = SimpleLoadingState.Idle,
                    )
                }
                is EnrollmentSearchResult.FailedResult -> {
                    state.copy(
                        networkLoadingState = SimpleLoadingState.Error(
                            error = action.error,
                        ),
                    )
                }
                else -> state
            }
        }
}
