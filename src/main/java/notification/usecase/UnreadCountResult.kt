package notification.usecase

import app.util3.ErrorMessage

/**
 * The answer of the server's unread-count calls: the badge text, or the error to show.
 */
sealed class UnreadCountResult {
    data class UnreadCountSuccessResult(val unreadCount: String) : UnreadCountResult()

    data class UnreadCountErrorResult(val errorMessage: ErrorMessage) : UnreadCountResult()
}
