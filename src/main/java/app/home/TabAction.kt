package app.home

import app.util3.ErrorMessage

/**
 * Outcomes of the tab request; OnClosed and OnReset carry no data.
 */
sealed class TabAction : Action {

    data class OnSucceed(val selectedTab: String) : TabAction()
    data class OnFailed(val error: ErrorMessage) : TabAction()
    object OnClosed : TabAction()
    object OnReset : TabAction()
}
