/*
 * Reducer that maps loading actions and Reset onto the saved item's loading state. A state that
 * isn't a SavedItemUpdater, or any other action, comes back unchanged.
 */
package app.state.reducers4

import app.store3.Action2
import app.store3.SimpleLoadingState
import app.store3.UiState
import app.saved.SavedItemUpdater
import saved.DetailAction
import saved.LoadingAction

object DetailReducer {
    val reducer: (UiState, Action2) -> UiState = {
            state, action ->
        reduce(state, action)
    }


    private fun reduce(state: UiState, action: Action2): UiState {
        var newState: UiState = state
        if(state is SavedItemUpdater) {
            when(action) {
                is LoadingAction -> {
                    // Failed carries its error into Error, Started becomes Loading and Finished
                    // becomes Idle.
                    val loadingState = when(action) {
                        is LoadingAction.Failed ->  {
                            SimpleLoadingState.Error(action.error)
                        }
                        is LoadingAction.Started -> {
                            SimpleLoadingState.Loading
                        }
                        LoadingAction.Finished -> {
                            SimpleLoadingState.Idle
                        }
                    }
                    newState = state.withSaveItemLoadingState(loadingState)
                }
                is DetailAction.Reset -> {
                    // Reset leaves the loading state Idle, the same result as Finished.
                    newState = state.withSaveItemLoadingState(SimpleLoadingState.Idle)
                }
            }
        }

        return newState
    }

}
