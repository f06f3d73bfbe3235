/*
 * A SelectAction stores its target as the query and returns the level to RootLevel. The items and
 * results reducers need that query to be non-null before they will derive any node lists.
 */
package app.reducers12

import app.core.fn.Reducer
import app.navigation6.Action
import app.navigation6.NavigationLevel
import app.navigation6.NavigationNodeListState
import app.navigation6.UiAction

object SelectionReducer {
    val reducer: Reducer<NavigationNodeListState, Action> = { state, action -> reduceSelection(state,action) }
    private fun reduceSelection(state: NavigationNodeListState, action: Action): NavigationNodeListState {
        if(action is UiAction.SelectAction){
            return state.copy(level = NavigationLevel.RootLevel, query = action.target)
        }
        return state
    }
}
