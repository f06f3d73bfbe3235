/*
 * Tracks loading of further enrollment pages through moreLoadingState. RequestResult actions move
 * it through Loading, Idle or Error, and a handled error with the matching id returns it to Idle.
 */
package app.reducers11

import app.core.fn.Reducer
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.RequestResult
import app.enrollment.list.SearchEvent2
import app.store3.SimpleLoadingState

object ReviewReducer {

    val reducer: Reducer<EnrollmentListState, Action> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action): EnrollmentListState = when {
        // Only moreLoadingState is compared here; an unmatched id leaves it in Error.
        action is SearchEvent2.OnErrorHandled -> when (state.moreLoadingState) {
            is SimpleLoadingState.Error -> when (action.errorMessageId) {
                state.moreLoadingState.error.id -> state.copy(
                    moreLoadingState = SimpleLoadingState.Idle,
                )
                else -> state
            }
            is SimpleLoadingState.Loading -> state
            is SimpleLoadingState.Idle -> state
        }
        action is RequestResult.OnStarted -> {
            state.copy(
                moreLoadingState = SimpleLoadingState.Loading,
            )
        }
        // Unlike the first-page success, this updates only the cursor and hasMoreItems, leaving
        // appliedFilter as it is.
        action is RequestResult.OnSucceed -> {
            state.copy(
                moreLoadingState = SimpleLoadingState.Idle,
                hasMoreItems = action.hasMore,
                cursor = action.cursor,
            )
        }
        // On failure, cursor and hasMoreItems keep the values from the last success.
        action is RequestResult.OnFailed -> {
            state.copy(
                moreLoadingState = SimpleLoadingState.Error(action.error),
            )
        }
        else -> state
    }
}
