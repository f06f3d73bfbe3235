package app.search.reducers

import app.core.fn.Reducer
import app.search.EnrollmentSearchAction
import app.search.EnrollmentSearchEffect
import app.search.EnrollmentSearchState
import app.search.EnrollmentSearchUIAction
import app.store3.SimpleLoadingState

object ResultsReducer {

    val reducer =
        Reducer<EnrollmentSearchState, EnrollmentSearchAction> { state, action ->
            when (action) {
                is EnrollmentSearchUIAction.LoadMoreRequested -> {
                    // The query takes the cursor from the last page, which the next fetch
                    // continues from.
                    state.copy(
                        query = state.query.copy(
                            enrollmentsCursor = state.cursor
                        )
                    )
                }
                is EnrollmentSearchUIAction.ErrorHandled -> {
                    // Cleared only when the handled id matches the current load-more error.
                    if (state.moreLoadingState is SimpleLoadingState.Error &&
                        action.errorMessageId == state.moreLoadingState.error.id) {
                        state.copy(
                            moreLoadingState = SimpleLoadingState.Idle
                        )
                    } else {
                        state
                    }
                }
                is EnrollmentSearchEffect.CloseEffect -> {
                    // This effect marks a load-more as in progress.
                    state.copy(
                        moreLoadingState = SimpleLoadingState.Loading,
                    )
                }
                is EnrollmentSearchEffect.SucceededEffect -> {
                    state.copy(
                        cursor = action.cursor,
                        searchResults = state.searchResults?.plus(action.searchResults),
                        moreLoadingState = SimpleLoadingState.Idle,
                    )
                }
                is EnrollmentSearchEffect.FailedEffect -> {
                    state.copy(
                        moreLoadingState = SimpleLoadingState.Error(
                            error = action.error,
                        ),
                    )
                }
                else -> state
            }
        }
}
