/*
 * Reducer that stores a SelectAction's selection as the saved item, but only when the state is a
 * SavedItemUpdater; anything else returns the state unchanged.
 */
package app.state.reducers4

import app.store3.Action2
import app.store3.UiState
import app.saved.SavedItemUpdater
import saved.SelectAction

object SelectionReducer {
    val reducer: (UiState, Action2) -> UiState = {
            state, action ->
        handle(state, action)
    }



    private fun handle(state: UiState, action: Action2): UiState {
        var newState: UiState = state
        if(state is SavedItemUpdater) {
            when(action) {
                is SelectAction -> {
                    newState = state.withSavedItem(action.selection)
                }
            }
        }
        return newState
    }

}
