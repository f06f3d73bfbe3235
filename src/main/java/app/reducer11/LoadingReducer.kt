/*
 * Turns catalog user actions into navigation requests held in state: a click opens the given
 * category, show-all opens the category list, and OnNavigationHandled resets to Idle. Until that
 * handled event is reduced, the same navigation request stays in state, and any other event leaves
 * state unchanged.
 */
package app.reducer11

import learning.catalog.CatalogAction
import learning.catalog.CatalogEvent
import learning.catalog.CybeRexState
import learning.catalog.NavigationState

public object LoadingReducer {
    public val reducer: (CybeRexState, CatalogEvent) -> CybeRexState =
        { state, action ->
            when (action) {
                is CatalogAction.OnClicked -> state.copy(
                    navigationState = NavigationState.OpenLearningCategory(
                        action.learningCategoryIdentifier
                    )
                )
                CatalogAction.OnShowAllPressed -> state.copy(
                    navigationState = NavigationState.OpenLearningCategoryList
                )
                is CatalogAction.OnNavigationHandled -> state.copy(
                    navigationState = NavigationState.Idle
                )
                else -> state
            }
        }
}
