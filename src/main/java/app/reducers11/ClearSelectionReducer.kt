/*
 * Resets the enrollment list's initial or paging load error to Idle once an OnErrorHandled action
 * carries that error's id; any other action returns the same state.
 */
package app.reducers11

import app.core.fn.Reducer
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.SearchEvent2
import app.store3.SimpleLoadingState

object ClearSelectionReducer {

    val reducer: Reducer<EnrollmentListState, Action> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action): EnrollmentListState = when {
        // When the handled id matches both errors, only the initial one is cleared, since the
        // first matching branch wins.
        action is SearchEvent2.OnErrorHandled && state.initialLoadingState is SimpleLoadingState.Error && action.errorMessageId == state.initialLoadingState.error.id -> state.copy(
            initialLoadingState = SimpleLoadingState.Idle,
        )
        action is SearchEvent2.OnErrorHandled && state.moreLoadingState is SimpleLoadingState.Error && action.errorMessageId == state.moreLoadingState.error.id -> state.copy(
            moreLoadingState = SimpleLoadingState.Idle,
        )
        else -> state
    }
}
