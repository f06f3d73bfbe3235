/*
 * Turns a tap on an enrollment item into a pending navigation request holding its ids and URL, and
 * clears that request back to Idle once the screen reports it handled.
 */
package app.reducers11

import app.core.fn.Reducer
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.NavigationState
import app.enrollment.list.SearchEvent2

object SelectionReducer {

    val reducer: Reducer<EnrollmentListState, Action> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action) = when {
        // A new tap overwrites any request that has not been handled yet.
        action is SearchEvent2.OnEnrollmentItemTapped -> state.copy(
            navigationLevel = NavigationState.OpenEnrollmentItem(
                enrollmentId = action.enrollmentId,
                enrollmentItemId = action.enrollmentItemId,
                enrollmentItemUrl = action.enrollmentItemUrl,
            ),
        )
        action is SearchEvent2.OnOpenEnrollmentItemHandled && state.navigationLevel is NavigationState.OpenEnrollmentItem -> state.copy(
            navigationLevel = NavigationState.Idle,
        )
        else -> state
    }
}
