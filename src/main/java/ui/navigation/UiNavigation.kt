package ui.navigation

/**
 * A row of navigation buttons (Navigation), in the order given.
 */
data class UiNavigation(val items: List<UiNavigationItem>)
