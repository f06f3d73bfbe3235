package notification.usecase

import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.NotificationPayload

/**
 * The answer of the server's calls on one notification (mark as read or unread): the notification
 * as the server now holds it, or the error to show.
 */
sealed class NotificationResult {
    data class NotificationSuccessResult(val notification: NotificationPayload) : NotificationResult()

    data class NotificationErrorResult(val errorMessage: ErrorMessage) : NotificationResult()
}
