package app.reducers12

import app.core.fn.Reducer
import app.navigation6.Action
import app.navigation6.FilterAction
import app.navigation6.NavigationNodeListState

object FilterReducer {
    val reducer: Reducer<NavigationNodeListState, Action> = { state, action -> reduce(state,action) }

    private fun reduce(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        // Replaces the owner outright with the one carried by the action; no other field changes.
        if(action is FilterAction){
            return state.copy(owner = action.owner)
        }
        return state
    }
}
