package app.userprofile.details

import app.contact.state.QuickAction
import app.util3.ErrorMessage
import user.Field2
import user.UserProfileIdentifier

/**
 * Every action from this screen is also a ProfileAction, so all go through the same handler.
 */
sealed class UserAction : ProfileAction {
    object Opened : UserAction()
    data class Init(val isFromApp: Boolean) : UserAction()
    data class OnErrorHandled(val errorMessage: ErrorMessage) : UserAction()
    object Closed: UserAction()
    object Refreshed: UserAction()
    /**
     * A data object prints its name and compares by type; the plain objects here print the default
     * identity string.
     */
    data object OnQuickActionMenuDismiss : UserAction()
    data class OnQuickActionMenuItemTapped(val action: QuickAction) : UserAction()
    data class OnQuickActionTapped(val action: QuickAction) : UserAction()
    /**
     * The screen opened the quick action it was asked to open.
     */
    data object OnQuickActionHandled : UserAction()
    data class OnReportUserTapped(val userProfileId: String) : UserAction()
    /**
     * Carries the actions for the menu to list.
     */
    data class OnRequestQuickActionMenu(val actions: List<QuickAction>) : UserAction()
    object Retried : UserAction()

    object BackPressed: UserAction()

    /**
     * Names which profile to load.
     */
    data class QueryUser(val userProfileId: UserProfileIdentifier) : UserAction()

    object CopyCancelled : UserAction()

    data class RequestCopyData(val data: Field2): UserAction()

    object LoginRequest2 : UserAction()
    object LogoutRequest : UserAction()

    /**
     * The report screen that OpenReport asked for has been started.
     */
    object ReportOpened : UserAction()

    /**
     * The refresh message has been shown.
     */
    object Idle : UserAction()
}
