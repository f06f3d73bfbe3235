package notification.action

import com.calvinor.android.features.notification.model.NotificationPayload

/**
 * Show, Hide and Search are single objects. ItemMenu values are equal when their notification payloads are
 * equal, and they hash by that payload.
 */
sealed class ContentResult {
    object Show : ContentResult()
    object Hide : ContentResult()
    object Search : ContentResult()
    class ItemMenu(val notification: NotificationPayload) : ContentResult() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemMenu) return false
            if (notification != other.notification) return false
            return true
        }

        override fun hashCode(): Int {
            return notification.hashCode()
        }

        override fun toString(): String {
            return "ItemMenu(notification=$notification)"
        }
    }
}
