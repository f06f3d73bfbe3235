package app.space.state

import ui.navigation.UiNavigation

/**
 * A sealed class that models the different states of the navigation UI.
 */
sealed class NavigationUiState {
    /**
     * Idle, Loading and Data cover the navigation UI lifecycle; Data may still carry no
     * navigation.
     */
    data object Idle : NavigationUiState()
    data object Loading : NavigationUiState()
    data class Data(val uiNavigation: UiNavigation?) : NavigationUiState()
}
