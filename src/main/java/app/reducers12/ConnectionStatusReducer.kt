/*
 * Drives refreshCommunityNavigationState from StatusAction: connected becomes Loading,
 * disconnected becomes Idle, and an error status becomes Error with its message. For any other
 * action, an Error is reset to Idle only when an ItemSelectedAction's item equals the stored error
 * message. All other actions pass through unchanged.
 */
package app.reducers12

import app.core.fn.Reducer
import app.navigation6.Action
import app.navigation6.NavigationNodeListState
import app.navigation6.StatusAction
import app.navigation6.StatusValue
import app.navigation6.UiAction
import app.store3.SimpleLoadingState

object ConnectionStatusReducer  {
    val reducer: Reducer<NavigationNodeListState, Action> = { state, action -> reduceStatus(state,action) }

    private fun reduceStatus(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        if(action is StatusAction){
            return when(action.status){
                StatusValue.ConnectedStatus->{
                    state.copy(refreshCommunityNavigationState = SimpleLoadingState.Loading)
                }
                StatusValue.DisconnectedStatus -> {
                    state.copy(refreshCommunityNavigationState = SimpleLoadingState.Idle)
                }
                is StatusValue.ErrorStatus -> {
                    state.copy(refreshCommunityNavigationState = SimpleLoadingState.Error(action.status.errorMessage))
                }
            }
        } else {
            val refreshItems = state.refreshCommunityNavigationState
            // The selected item is compared by equality with the error text, so an item that
            // differs from that text keeps the Error in place.
            if (action is UiAction.ItemSelectedAction && refreshItems is SimpleLoadingState.Error) {
                if(action.item == refreshItems.errorMessage){
                    return state.copy(refreshCommunityNavigationState = SimpleLoadingState.Idle)
                }
            }
        }
        return state
    }
}
