/*
 * On ObservedMobileNavigationAction, keeps the raw mobile navigation as navigationNodeList. It
 * also sets uiNavigationNodeList to the sorted children of the current query's root node.
 */
package app.reducers12

import app.core.fn.Reducer
import app.navigation6.Action
import app.navigation6.NavigationNodeListState
import app.navigation6.ObservedMobileNavigationAction
import tree.search.TreeNodes
import sorting.ItemSorter

object ResultsReducer {
    val reducer: Reducer<NavigationNodeListState, Action> = { state, action -> reduce(state,action) }

    private fun reduce(state: NavigationNodeListState,action: Action): NavigationNodeListState {
        if(action !is ObservedMobileNavigationAction){
            return state
        }
        // If no query is set, the action is ignored and both lists keep their previous values.
        val target = state.query ?: return state
        val sortedResults = action.mobileNavigation?.let {
            TreeNodes.childrenOf(it,target.nodeIdentifier.rootNodeId).let { children ->
                ItemSorter.sort(children)
            }
        }
        // A null mobileNavigation clears both lists, because sortedResults is null too.
        return state.copy(navigationNodeList = action.mobileNavigation, uiNavigationNodeList = sortedResults)
    }
}
