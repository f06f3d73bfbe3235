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
     * The options menu's report entry, for the shown user's id.
     */
    data class Share(val userProfileId: String) : UserAction()

    /**
     * A long-pressed field of the profile, to copy: its information (a Field) or a contact (a
     * Field2).
     */
    data class Item(val field: Any) : UserAction()

    /**
     * The shown error has been handled.
     */
    data class ErrorRetry(val errorMessage: ErrorMessage) : UserAction()

    /**
     * Loads the shown profile again.
     */
    object Retry : UserAction()

    /**
     * The refresh message has been shown.
     */
    object Idle : UserAction()

    /**
     * The profile came into view.
     */
    object Foreground : UserAction()

    object NavigateBack : UserAction()
}
