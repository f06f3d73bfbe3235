package app.reducers11

import app.core.fn.Reducer
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.ItemsUpdatedEvent

/**
 * Replaces the filter menu's journey list with the one carried by the action; nothing is merged.
 */
object ErrorStateReducer {

    val reducer: Reducer<EnrollmentListState, Action> = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action): EnrollmentListState = when {
        action is ItemsUpdatedEvent -> state.copy(
            journeyListForFilter = action.journeys,
        )
        else -> state
    }
}
