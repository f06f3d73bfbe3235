/*
 * Keeps the text being typed apart from the committed query. Typing updates only searchText. A
 * search request copies searchText into the query. Clearing empties the query text, searchText,
 * cursors and results.
 */
package app.search.reducers

import app.core.fn.Reducer
import app.store3.Action
import app.auth3.GardeLorState
import app.auth3.GardeLorAction

object QueryReducer {

    val reducer = Reducer<GardeLorState, Action> { state, action ->
        when (action) {
            is GardeLorAction.OnTextChanged -> {
                // Newlines are removed, so typing or pasting "a\nb" stores "ab".
                state.copy(searchText = action.text.replace("\n", ""))
            }
            is GardeLorAction.SearchRequested -> syncQuery(
                if (state.query.text != state.searchText) {
                    state.copy(
                        networkSearch = null,
                        cursor = null,
                    )
                } else {
                    state
                }
            )
            is GardeLorAction.SearchCleared -> {
                // The clear resets the query and all results to an empty search.
                state.copy(
                    query = state.query.copy(
                        text = "",
                        cursor = null,
                    ),
                    searchText = null,
                    cursor = null,
                    networkSearch = null,
                )
            }
            else -> state
        }
    }

    fun syncQuery(
        state: GardeLorState
    ): GardeLorState {
        var s = state
        // A null searchText, as left by a clear, keeps the query as it is. Otherwise both cursors
        // reset, so no old cursor carries into the new query.
        if (state.searchText != null) {
            s = s.copy(
                query = s.query.copy(
                    text = state.searchText,
                    cursor = null,
                ),
                cursor = null,
            )
        }
        return s
    }
}
