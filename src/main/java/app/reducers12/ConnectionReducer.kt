/*
 * Maps each ToggleAction's connection value onto refreshMobileNavigationState: opened becomes
 * Loading, closed becomes Idle, and an error becomes Error carrying its message. For any other
 * action, a pending Error is cleared back to Idle only by an ItemSelectedAction whose item equals
 * that error message. Every other action returns the same state.
 */
package app.reducers12

import app.core.fn.Reducer
import app.navigation6.Action
import app.navigation6.ConnectionValue
import app.navigation6.NavigationNodeListState
import app.navigation6.ToggleAction
import app.navigation6.UiAction
import app.store3.SimpleLoadingState

/**
 *  Updates the mobile navigation refresh state when the connection opens, closes or fails.
 */
object ConnectionReducer {

    val reducer: Reducer<NavigationNodeListState, Action> = { state, action -> reduceConnection(state,action) }

    private fun reduceConnection(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        // The when has no else branch, so it compiles only while it covers every ConnectionValue,
        // and a new value must get a branch here.
        if(action is ToggleAction){
            return when(action.value){
                ConnectionValue.ConnectionClosed -> {
                    state.copy(refreshMobileNavigationState = SimpleLoadingState.Idle)
                }
                is ConnectionValue.ConnectionError -> {
                    state.copy(refreshMobileNavigationState = SimpleLoadingState.Error(action.value.errorMessage))
                }
                ConnectionValue.ConnectionOpened -> {
                    state.copy(refreshMobileNavigationState = SimpleLoadingState.Loading)
                }
            }
        } else {
            val refreshItems = state.refreshMobileNavigationState
            // The check reads the field once, so the smart cast to Error holds. For example,
            // selecting "Timeout" while the state holds Error("Timeout") resets it to Idle, and
            // any other item leaves the error shown.
            if (action is UiAction.ItemSelectedAction && refreshItems is SimpleLoadingState.Error) {
                if(action.item == refreshItems.errorMessage){
                    return state.copy(refreshMobileNavigationState = SimpleLoadingState.Idle)
                }
            }
        }
        return state
    }
}
