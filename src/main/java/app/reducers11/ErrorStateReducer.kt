package app.reducers11

import app.core.fn.Reducer
import app.enrollment.list.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.ErrorsUpdated

/**
 * Replaces the whole error collection with the one carried by the action; nothing is merged.
 */
object ErrorStateReducer {

    val reducer: Reducer = { state, action ->
        reduce(state, action)
    }

    private fun reduce(state: EnrollmentListState, action: Action): EnrollmentListState = when {
        action is ErrorsUpdated -> state.copy(
            errors = action.errors,
        )
        else -> state
    }
}
