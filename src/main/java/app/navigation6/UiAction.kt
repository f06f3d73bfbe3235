package app.navigation6

import app.navigation7.ContentRequest
import app.util3.ErrorMessage
import app.util3.LocalizedString

/**
 * What the navigation node screens send to the store: the target to show, a tapped node, the up,
 * refresh and retry gestures, a shown error, and what the activity did with an opened level.
 */
sealed class UiAction : Action {

    data class SelectAction(val target: NavigationTarget) : UiAction()

    data class ContentAction(val request: ContentRequest, val title: LocalizedString?) : UiAction()

    data class ItemSelectedAction(val item: ErrorMessage) : UiAction()

    object ShowAction : UiAction()

    object OpenPanelAction : UiAction()

    object RefreshAction : UiAction()

    object RetryAction : UiAction()

    object DismissAction : UiAction()

    object ResetAction : UiAction()

    object CloseAction : UiAction()
}
