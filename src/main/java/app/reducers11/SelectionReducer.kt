package app.reducers11

import app.core.fn.Reducer
import app.enrollment.list.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.NavigationState
import app.enrollment.list.SearchEvent2

/**
 * Turns an item tap into a pending navigation that stays until the screen reports it handled.
 */
object SelectionReducer {

    val reducer: Reducer = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action) = when {
        action is SearchEvent2.EnrollmentItemTappedEvent -> state.copy(
            navigationLevel = NavigationState.OpenEnrollmentItem(
                enrollmentId = action.enrollmentId,
                enrollmentItemId = action.enrollmentItemId,
                enrollmentItemUrl = action.enrollmentItemUrl,
            ),
        )
        // The handled event resets navigation only while an item is open, so a stray event changes
        // nothing.
        action is SearchEvent2.EnrollmentItemHandledEvent && state.navigationLevel is NavigationState.OpenEnrollmentItem -> state.copy(
            navigationLevel = NavigationState.Idle,
        )
        else -> state
    }
}
