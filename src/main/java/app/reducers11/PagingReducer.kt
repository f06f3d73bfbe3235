/*
 * Replaces the enrollment list's items with the list carried by an ItemsPageLoaded action; nothing
 * is appended, so the action's list becomes the whole list.
 */
package app.reducers11

import app.core.fn.Reducer
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.ItemsPageLoaded

object PagingReducer {

    val reducer: Reducer<EnrollmentListState, Action> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action): EnrollmentListState = when {
        action is ItemsPageLoaded -> state.copy(
            items = action.items,
        )
        else -> state
    }
}
