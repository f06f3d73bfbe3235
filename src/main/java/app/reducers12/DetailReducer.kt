/*
 * A DetailOpenAction replaces the level with a CalviNorWebLink built from the action's webLink and
 * url, whatever the current level is. Every other action leaves the state as it is.
 */
package app.reducers12

import app.core.fn.Reducer
import app.navigation6.Action
import app.navigation6.DetailAction
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListState

object DetailReducer {
    val reducer: Reducer<NavigationNodeListState, Action> = { state,action -> reduceDetail(state,action) }

    private fun reduceDetail(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        if(action is DetailAction.DetailOpenAction){
            return state.copy(level = NavigationLevel.CalviNorWebLink(action.webLink,action.url))
        }
        return state
    }
}
