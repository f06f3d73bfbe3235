/*
 * Drives navigation through HistoryState.level: tapping an entry opens it, acknowledging the open
 * returns to Idle, and Back from Idle marks the screen Finished. Each step acts only from its
 * expected level; identityReducer never changes state.
 */
package store.reducers2

import app.core.fn.Reducer
import app.history.Event
import app.history.HistoryAction
import app.history.HistoryState
import app.history.NavEvent

val selectItemReducer: Reducer<HistoryState, HistoryAction> = { state, action ->
    applySelectItem(state, action)
}

val dismissReducer: Reducer<HistoryState, HistoryAction> = { state, action ->
    applyDismiss(state, action)
}

val identityReducer: Reducer<HistoryState, HistoryAction> = { state, action ->
    keepState(state, action)
}

private fun applyDismiss(
    state: HistoryState,
    action: HistoryAction,
): HistoryState =
    when (action) {
        is Event.Back if state.level !is NavEvent.Finished && state.level == NavEvent.Idle -> {
            // Back acts only while level is Idle; the resulting Finished carries isFinished =
            // false.
            state.copy(
                level = NavEvent.Finished(isFinished = false),
            )
        }

        else -> state
    }

private fun applySelectItem(state: HistoryState, action: HistoryAction): HistoryState =
    when (action) {
        is Event.EntryTapped if state.level == NavEvent.Idle -> {
            // The tapped id is matched against displayedEntries, first match winning; an unknown
            // id or a null list leaves the state unchanged.
            state.displayedEntries?.find { item ->
                item.resourceItemId == action.resourceItemId
            }?.let { item ->
                state.copy(
                    level = NavEvent.OpenHistory(item),
                )
            } ?: state
        }

        is Event.OpenEntryHandled -> {
            // Only OpenHistory is cleared, so a stray acknowledgement cannot undo Finished.
            if (state.level is NavEvent.OpenHistory) {
                state.copy(
                    level = NavEvent.Idle,
                )
            } else {
                state
            }
        }

        else -> state
    }

private fun keepState(state: HistoryState, action: HistoryAction): HistoryState = state
