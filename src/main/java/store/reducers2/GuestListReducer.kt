/*
 * Tracks loading of later history pages in moreLoadingState, apart from the first load, so each
 * reports its own progress and errors. On success the new page is appended after networkHistory
 * and the cursor moves on.
 */
package store.reducers2

import app.core.fn.Reducer
import app.history.Event
import app.history.HistoryAction
import app.history.HistoryState
import app.history.LoadEffect
import app.store3.SimpleLoadingState

val moreLoadingReducer: Reducer<HistoryState, HistoryAction> = { state, action ->
    reduce(state, action)
}

/**
 * If networkHistory is still null when a page succeeds, the page is dropped and the history stays
 * null, though the cursor still advances.
 */
private fun reduce(state: HistoryState, action: HistoryAction): HistoryState =
    when (action) {
        is Event.ErrorHandled if state.moreLoadingState.let {
            // As with the first load, only an ErrorHandled whose id matches the shown error
            // returns the state to Idle.
            it is SimpleLoadingState.Error && it.errorMessage.id == action.errorMessageId
        } -> state.copy(
            moreLoadingState = SimpleLoadingState.Idle,
        )

        is LoadEffect.Start -> {
            // A Start effect marks more loading as in progress.
            state.copy(
                moreLoadingState = SimpleLoadingState.Loading,
            )
        }

        is LoadEffect.Succeeded -> state.copy(
            moreLoadingState = SimpleLoadingState.Idle,
            cursor = action.cursor,
            networkHistory = state.networkHistory?.plus(action.items),
        )

        is LoadEffect.Failed -> state.copy(
            moreLoadingState = SimpleLoadingState.Error(action.error),
        )

        else -> state
    }
