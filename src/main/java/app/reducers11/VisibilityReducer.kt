/*
 * Tracks loading of further journey pages through journeyMoreLoadingState. LoadResult2 results set
 * it to Idle or Error, and a handled error whose id matches resets it to Idle.
 */
package app.reducers11

import app.core.fn.Reducer
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.LoadResult2
import app.enrollment.list.SearchEvent2
import app.store3.SimpleLoadingState

object VisibilityReducer {

    val reducer: Reducer<EnrollmentListState, Action> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action): EnrollmentListState = when {
        // Only journeyMoreLoadingState is compared here; an unmatched id, Loading or Idle returns
        // the state unchanged.
        action is SearchEvent2.OnErrorHandled -> when (state.journeyMoreLoadingState) {
            is SimpleLoadingState.Error -> when (action.errorMessageId) {
                state.journeyMoreLoadingState.error.id  -> state.copy(
                    journeyMoreLoadingState = SimpleLoadingState.Idle,
                )
                else -> state
            }
            is SimpleLoadingState.Loading -> state
            is SimpleLoadingState.Idle -> state
        }
        // Writes the same journeyCursor and journeyHasMore fields as the initial journey load, so
        // whichever result arrives last decides them.
        action is LoadResult2.LoadResultSucceeded -> state.copy(
            journeyMoreLoadingState = SimpleLoadingState.Idle,
            journeyCursor = action.cursor,
            journeyHasMore = action.hasMore,
        )
        action is LoadResult2.LoadResultFailed -> state.copy(
            journeyMoreLoadingState = SimpleLoadingState.Error(
                errorMessage = action.error,
            ),
        )
        else -> state
    }
}
