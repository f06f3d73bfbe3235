package app.reducers11

import app.core.fn.Reducer
import app.enrollment.list.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.RequestResult
import app.enrollment.list.SearchEvent2
import app.store3.SimpleLoadingState

/**
 * Tracks the review request state and its error, independently of the initial load.
 */
object ReviewReducer {

    val reducer: Reducer = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action): EnrollmentListState = when {
        action is SearchEvent2.ErrorHandledEvent -> when (state.reviewLoadingState) {
            is SimpleLoadingState.Error -> when (action.errorMessageId) {
                // Only the error whose id matches the handled message is cleared; other ids leave
                // the state unchanged.
                state.reviewLoadingState.error.id -> state.copy(
                    reviewLoadingState = SimpleLoadingState.Idle,
                )
                else -> state
            }
            is SimpleLoadingState.Uninitialized -> state
            is SimpleLoadingState.Loading -> state
            is SimpleLoadingState.Idle -> state
        }
        action is RequestResult.Started -> {
            state.copy(
                reviewLoadingState = SimpleLoadingState.Loading,
            )
        }
        // Success overwrites the shared paging cursor and hasMore flag that the initial load also
        // sets.
        action is RequestResult.Succeeded -> {
            state.copy(
                reviewLoadingState = SimpleLoadingState.Idle,
                hasMore = action.hasMore,
                cursor = action.cursor,
            )
        }
        // A failure keeps the previous cursor and hasMore.
        action is RequestResult.Failed -> {
            state.copy(
                reviewLoadingState = SimpleLoadingState.Error(action.error),
            )
        }
        else -> state
    }
}
