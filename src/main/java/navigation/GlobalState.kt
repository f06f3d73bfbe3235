package navigation

import app.navigation6.NavigationNodeListUiState

/**
 * What the navigation node list fragment renders: each new state of the list.
 */
sealed class GlobalState {
    data class NavigationUpdate(val state: NavigationNodeListUiState) : GlobalState()
}
