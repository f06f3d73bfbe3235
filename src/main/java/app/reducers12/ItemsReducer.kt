/*
 * On ObservedCommunityNavigationAction, stores the raw navigation as navigationNodeList and
 * derives uiNavigationNodeList. It does so by taking the children of the query's root node id and
 * sorting them with ItemSorter.
 */
package app.reducers12

import app.core.fn.Reducer
import app.navigation6.Action
import app.navigation6.NavigationNodeListState
import app.navigation6.ObservedCommunityNavigationAction
import tree.search.TreeNodes
import sorting.ItemSorter

object ItemsReducer {

    val reducer: Reducer<NavigationNodeListState, Action> = { state, action -> reduce(state,action) }

    private fun reduce(state: NavigationNodeListState,action: Action): NavigationNodeListState {
        if(action !is ObservedCommunityNavigationAction){
            return state
        }
        // With no query there is no root id to pick children from, so the whole action is dropped,
        // including its raw list.
        val target = state.query ?: return state
        val items = action.communityNavigation
        // A null navigation yields null here, so both lists are set to null by the copy below.
        val sortedItems = items?.let {
            TreeNodes.childrenOf(it,target.nodeIdentifier.rootNodeId).let { children ->
                ItemSorter.sort(children)
            }
        }
        return state.copy(navigationNodeList = items, uiNavigationNodeList = sortedItems)
    }
}
