package app.home

import app.util3.ErrorMessage

/**
 * Outcomes of the tab request; TabClosed and TabReset carry no data.
 */
sealed class TabAction : Action {

    data class TabSelected(val selectedTab: String) : TabAction()
    data class TabFailed(val error: ErrorMessage) : TabAction()
    object TabClosed : TabAction()
    object TabReset : TabAction()
}
