/*
 * Tracks the first-page load of the enrollment list. LoadResult actions move initialLoadingState
 * through Loading, Idle or Error, and a handled error whose id matches is cleared back to Idle.
 */
package app.reducers11

import app.core.fn.Reducer
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.LoadResult
import app.enrollment.list.SearchEvent2
import app.store3.SimpleLoadingState

object EditorReducer {

    val reducer: Reducer<EnrollmentListState, Action> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action): EnrollmentListState = when {
        // OnErrorHandled never falls through to the LoadResult branches; an unmatched id, Loading
        // or Idle keeps the state.
        action is SearchEvent2.OnErrorHandled -> when (state.initialLoadingState) {
            is SimpleLoadingState.Error -> when (action.errorMessageId) {
                state.initialLoadingState.error.id -> state.copy(
                    initialLoadingState = SimpleLoadingState.Idle,
                )
                else -> state
            }
            is SimpleLoadingState.Loading -> state
            is SimpleLoadingState.Idle -> state
        }
        action is LoadResult.OnStarted -> state.copy(
            initialLoadingState = SimpleLoadingState.Loading,
        )
        // Commits pendingFilter as appliedFilter and stores the paging cursor and hasMore flag;
        // the items themselves are not set here.
        action is LoadResult.OnSucceed -> state.copy(
            initialLoadingState = SimpleLoadingState.Idle,
            appliedFilter = state.pendingFilter,
            hasMoreItems = action.hasMore,
            cursor = action.cursor,
        )
        // The filter is committed even on failure, while cursor and hasMoreItems keep their
        // previous values.
        action is LoadResult.OnFailed -> state.copy(
            initialLoadingState = SimpleLoadingState.Error(
                errorMessage = action.error,
            ),
            appliedFilter = state.pendingFilter,
        )
        else -> state
    }
}
