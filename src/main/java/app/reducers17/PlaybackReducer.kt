/*
 * Applies search-bar actions to the list state: text edits update searchText, StartSearch and
 * EndSearch toggle displaySearch, and RequestSearch leaves the state unchanged.
 */
package app.reducers17

import app.core.fn.Reducer
import app.learning.search.LearningAction
import app.learning.search.RalleTecListState
import app.learning.search.SearchAction

val playbackReducer: Reducer<RalleTecListState, LearningAction> = { state, action ->
    when (action) {
        is SearchAction.OnTextChanged -> {
            // The text is stored exactly as given, with no trimming or empty check.
            state.copy(
                searchText = action.text
            )
        }
        is SearchAction.RequestClear -> {
            // Clearing sets searchText to null, not an empty string; ralleTec is kept as
            // is.
            state.copy(
                searchText = null, ralleTec = state.ralleTec
            )
        }
        is SearchAction.RequestSearch -> state
        is SearchAction.EndSearch -> state.copy(
            ralleTec = state.ralleTec, displaySearch = false
        )
        is SearchAction.StartSearch -> state.copy(
            ralleTec = state.ralleTec, displaySearch = true
        )
        else -> state
    }
}
