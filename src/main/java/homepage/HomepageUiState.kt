/*
 * Homepage screen state; Data holds the top bar, navigation, optional button, refresh flag,
 * sections and an optional snackbar error.
 */
package homepage

import app.fab.FloatingActionButton
import app.topbar.TopAppBarState
import ui.snackbar.UiSnackbar

sealed class HomepageUiState {

    abstract val uiTopNavigation: TopAppBarState
    abstract val uiNavigationState: NavigationState
    abstract val uiFloatingActionButton: FloatingActionButton?

    data class Data(
        override val uiTopNavigation: TopAppBarState,
        override val uiNavigationState: NavigationState,
        override val uiFloatingActionButton: FloatingActionButton?,
        val isRefreshing: Boolean,
        val homepageSectionList: List<HomepageSection>,
        val error: UiSnackbar?
    ) : HomepageUiState() {

        // Declared in the body, so it is left out of equals, hashCode, toString and copy
        // parameters; holds the first ValdeNor section, or null.
        val valdeNor = homepageSectionList
            .filterIsInstance<HomepageSection.ValdeNor>()
            .firstOrNull()
    }
}
