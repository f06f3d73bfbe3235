/*
 * Tracks the first page load of history in initialLoadingState: Loading marks it in progress,
 * success stores the items and cursor and returns to Idle, and failure keeps the error. Other
 * actions leave the state untouched.
 */
package store.reducers2

import app.core.fn.Reducer
import app.history.Event
import app.history.HistoryAction
import app.history.HistoryState
import app.history.LoadState
import app.store3.SimpleLoadingState

val initialLoadingReducer: Reducer<HistoryState, HistoryAction> = { state, action ->
    reduce(state, action)
}

private fun reduce(state: HistoryState, action: HistoryAction): HistoryState =
    when (action) {
        is Event.ErrorHandled if state.initialLoadingState.let {
            // The error is cleared only when the handled id matches the error being shown, so
            // handling an older or unrelated message cannot reset a newer failure.
            it is SimpleLoadingState.Error && it.errorMessage.id == action.errorMessageId
        } -> state.copy(
            initialLoadingState = SimpleLoadingState.Idle,
        )

        is LoadState.Loading -> state.copy(
            initialLoadingState = SimpleLoadingState.Loading,
        )

        is LoadState.OnSucceed -> state.copy(
            initialLoadingState = SimpleLoadingState.Idle,
            networkHistory = action.items,
            cursor = action.cursor,
        )

        is LoadState.OnFailed -> state.copy(
            initialLoadingState = SimpleLoadingState.Error(action.error),
        )

        else -> state
    }
