package app.reducer8

import app.core.fn.Reducer
import app.event2.ClearAction
import app.search.Action
import app.search.SearchAction
import app.search.SearchState
import app.search.SharedActionWrapper

/**
 * Handles the search text and the query that it becomes; a new query starts from the first page,
 * and the search middleware runs it.
 */
object SearchReducer {
    val reducer: Reducer<SearchState, Action> = { state, action -> reduce(state, action) }

    private fun reduce(state: SearchState, action: Action): SearchState = when {
        action is SearchAction.OnTextChanged -> state.copy(searchText = action.text)

        action is SearchAction.RequestSearch -> search(state, state.searchText.orEmpty())

        action is SearchAction.RequestSearchForTag -> search(state.copy(searchText = action.tag), action.tag)

        action is SearchAction.RequestClear -> state.copy(searchText = null)

        // The store is cleared on Init: everything but the owner goes back to the start.
        action is SharedActionWrapper && action.sharedAction is ClearAction ->
            SearchState(ownerState = state.ownerState)

        else -> state
    }

    private fun search(state: SearchState, text: String): SearchState =
        state.copy(query = state.query.copy(text = text.trim(), cursor = null, page = null))
}
