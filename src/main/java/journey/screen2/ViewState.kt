/*
 * Carries what the screen draws: an optional top bar, an optional tab row and the displayed tab.
 */
package journey.screen2

import app.topbar.TopAppBarState
import journeys.HomeTab
import ui.navigation.UiNavigation

sealed class ViewState {

    abstract val uiTopNavigation: TopAppBarState?

    data class Data(
        override val uiTopNavigation: TopAppBarState?,
        val tabs: UiNavigation?,
        val journeyTab: HomeTab
    ) : ViewState()
}
