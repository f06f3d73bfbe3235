package app.reducers12

import app.core.fn.Reducer
import app.navigation6.Action
import app.navigation6.FilterAction
import app.navigation6.NavigationNodeListState

object FilterReducer {
    val reducer: Reducer = { state, action -> reduce(state,action) }

    private fun reduce(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        // Replaces channelMode outright with the value carried by the action; no other field
        // changes.
        if(action is FilterAction){
            return state.copy(channelMode = action.channelMode)
        }
        return state
    }
}
