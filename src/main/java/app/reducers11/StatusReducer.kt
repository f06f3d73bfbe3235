/*
 * Tracks the first load of the journey list. LoadEvent actions move journeyInitialLoadingState
 * through Loading, Idle or Error, and a handled error whose id matches resets it to Idle.
 */
package app.reducers11

import app.core.fn.Reducer
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.LoadEvent
import app.enrollment.list.SearchEvent2
import app.store3.SimpleLoadingState

object StatusReducer {

    val reducer: Reducer<EnrollmentListState, Action> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action): EnrollmentListState = when {
        // Only journeyInitialLoadingState is compared here; a non-matching id, Loading or Idle
        // returns the state unchanged.
        action is SearchEvent2.OnErrorHandled -> when (state.journeyInitialLoadingState) {
            is SimpleLoadingState.Error -> when (action.errorMessageId) {
                state.journeyInitialLoadingState.error.id -> state.copy(
                    journeyInitialLoadingState = SimpleLoadingState.Idle,
                )
                else -> state
            }
            is SimpleLoadingState.Loading -> state
            is SimpleLoadingState.Idle -> state
        }
        action is LoadEvent.OnStarted -> state.copy(
            journeyInitialLoadingState = SimpleLoadingState.Loading,
        )
        // Success stores the journey paging cursor and hasMore flag; the journey list itself is
        // not touched here.
        action is LoadEvent.OnSucceed -> state.copy(
            journeyInitialLoadingState = SimpleLoadingState.Idle,
            journeyCursor = action.cursor,
            journeyHasMore = action.hasMore,
        )
        // Failure keeps the previous journeyCursor and journeyHasMore.
        action is LoadEvent.OnFailed -> state.copy(
            journeyInitialLoadingState = SimpleLoadingState.Error(
                errorMessage = action.error,
            ),
        )
        else -> state
    }
}
