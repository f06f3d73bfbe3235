/*
 * Replaces displayedEntries with the list carried by EntriesFiltered and ignores every other
 * action; networkHistory is not touched, so filtering never discards loaded items.
 */
package store.reducers2

import app.core.fn.Reducer
import app.history.EntriesFiltered
import app.history.HistoryAction
import app.history.HistoryState

val filterReducer = object : Reducer<HistoryState, HistoryAction> {
    override fun invoke(state: HistoryState, action: HistoryAction): HistoryState =
        when (action) {
            is EntriesFiltered -> state.copy(
                displayedEntries = action.entries,
            )

            else -> state
        }
}
