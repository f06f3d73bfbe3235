package app.subscriptions

import app.notification.ZoneStore
import com.calvinor.android.http.model.ApiPushNotificationGroup
import notification.usecase.NotificationLocalDataSourceLegacy
import notification.usecase.NotificationUseCaseLegacy

/**
 * The device side of the notifications: a pushed notification is shown as a system notification,
 * and one that is read, deleted or dismissed, or whose content is seen, is taken off the device.
 * Whether the account receives notifications is kept by [subscriptionStore].
 */
class SubscriptionManager(
    private val zoneStore: ZoneStore,
    private val subscriptionStore: NotificationLocalDataSourceLegacy,
) : NotificationUseCaseLegacy {

    override fun showNotificationGroup(notificationGroup: ApiPushNotificationGroup) {
        zoneStore.show(notificationGroup)
    }

    override fun markAsRead(notificationIds: List<String?>) {
        notificationIds.filterNotNull().forEach { clearSystemNotification(it) }
    }

    override fun deleteNotifications(notificationIds: List<String?>) {
        notificationIds.filterNotNull().forEach { clearSystemNotification(it) }
    }

    override fun markNotificationsRead(contentId: String) = clearSystemNotificationsForEntity(contentId)

    override fun dismissNotification(notificationId: String) = clearSystemNotification(notificationId)

    override fun dismiss(notificationId: String) = clearSystemNotification(notificationId)

    override fun clearSystemNotification(notificationId: String) {
        zoneStore.cancel(notificationId)
    }

    override fun clearSystemNotificationsForEntity(entityId: String) {
        zoneStore.cancelForEntity(entityId)
    }

    override fun onContentViewed(contentId: String) = clearSystemNotificationsForEntity(contentId)

    override fun refreshEntity(entityId: String) = clearSystemNotificationsForEntity(entityId)

    override fun sync(entityId: String) = clearSystemNotificationsForEntity(entityId)

    override fun isNotificationEnabled(): Boolean = subscriptionStore.isNotificationEnabled

    override fun setNotificationEnabled(enabled: Boolean) = subscriptionStore.setNotificationEnabled(enabled)
}
