package notification.usecase

import com.calvinor.android.http.model.ApiPushNotificationGroup

/**
 * The device side of the notifications: the system notifications shown for pushes, and the read,
 * dismiss and sync calls that the screens make when their content is seen.
 */
interface NotificationUseCaseLegacy {
    fun showNotificationGroup(notificationGroup: ApiPushNotificationGroup)

    fun markAsRead(notificationIds: List<String?>)

    fun deleteNotifications(notificationIds: List<String?>)

    fun markNotificationsRead(contentId: String)

    fun dismissNotification(notificationId: String)

    fun dismiss(notificationId: String)

    fun clearSystemNotification(notificationId: String)

    fun clearSystemNotificationsForEntity(entityId: String)

    fun onContentViewed(contentId: String)

    fun refreshEntity(entityId: String)

    fun sync(entityId: String)

    fun isNotificationEnabled(): Boolean

    fun setNotificationEnabled(enabled: Boolean)
}
