/*
 * Declares the user actions of the colleague search screen: editing and clearing the search text,
 * requesting or retrying a search or the next page, closing, tapping a user entry, and
 * acknowledging an error.
 */
package app.auth3

sealed class GardeLorAction : AuthenticatedComponent {
    object SearchCleared : GardeLorAction()

    data class OnTextChanged(val text: String) : GardeLorAction()
    object SearchRequested : GardeLorAction()

    object RetryRequested : GardeLorAction()
    object LoadMoreRequested : GardeLorAction()

    object SearchRetried : GardeLorAction()
    object CloseClicked : GardeLorAction()

    data class OnEntryTapped(val userId: String) : GardeLorAction()

    object LoadMoreRetried : GardeLorAction()

    data class OnErrorHandled(val errorMessageId: String) : GardeLorAction()
}
