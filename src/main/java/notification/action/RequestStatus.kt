package notification.action

import app.store3.Action
import app.util3.ErrorMessage

/**
 * The progress of one request on the notifications: sent, answered, or failed with the error to
 * show.
 */
sealed class RequestStatus {
    object Loading : RequestStatus()
    object Success : RequestStatus()
    data class Failure(val error: ErrorMessage) : RequestStatus()
}

/** The progress of marking one notification as read. */
data class ItemReadStatusAction(val id: String, val status: RequestStatus) : Action

/** The progress of marking one notification as unread. */
data class ItemUnreadStatusAction(val id: String, val status: RequestStatus) : Action

/** The progress of deleting one notification. */
data class DeleteStatusAction(val id: String, val status: RequestStatus) : Action

/** The progress of the request on all notifications that the centre sends when it is paused. */
data class MarkNotificationsReadStatusAction(val status: RequestStatus) : Action

/** The progress of marking all notifications as read. */
data class RequestStatusAction(val status: RequestStatus) : Action
