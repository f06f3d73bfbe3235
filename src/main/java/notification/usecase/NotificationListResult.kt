package notification.usecase

import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.NotificationPayload

/**
 * The answer of the server's notification list: one page of notifications, the cursor of the next
 * page (null on the last) and the badge text of the unread count, or the error to show.
 */
sealed class NotificationListResult {
    data class NotificationListSuccessResult(
        val items: List<NotificationPayload>,
        val cursor: String?,
        val unreadCount: String,
    ) : NotificationListResult()

    data class NotificationListErrorResult(val errorMessage: ErrorMessage) : NotificationListResult()
}
