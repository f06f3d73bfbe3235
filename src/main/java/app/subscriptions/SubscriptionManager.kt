package app.subscriptions

import android.service.notification.StatusBarNotification
import app.account2.OwnerLocalDataSource
import app.media3.NameResolver
import app.media3.PathBuilder
import com.calvinor.android.features.notification.model.CalviNorNotification
import com.calvinor.android.http.model.ApiPushNotificationGroup
import notification.usecase.DismissNotificationUseCase
import notification.usecase.NotificationCenterLocalDataSource
import notification.usecase.NotificationLocalDataSourceLegacy
import notification.usecase.NotificationUseCaseLegacy
import notification.usecase.RemoteNotificationDataSource
import notifications.ChannelStore
import task.TaskHandler

/**
 * The device side of the notifications: a pushed notification is shown as a system notification,
 * and one that is read, deleted or dismissed, or whose content is seen, is taken off the device; one
 * marked as read is marked so at the back end too, as the notification centre marks it, on [taskHandler].
 * Whether the account receives notifications is kept by [subscriptionStore]; the web-link builders
 * give the tap targets of the journey, broadcast and learning notifications.
 */
class SubscriptionManager(
    private val channelStore: ChannelStore,
    private val subscriptionStore: NotificationLocalDataSourceLegacy,
    private val journeyWebLinkUrlBuilder: PathBuilder?,
    private val learningWebLinkUrlBuilder: NameResolver?,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
    private val taskHandler: TaskHandler,
) : NotificationUseCaseLegacy {

    override fun showNotificationGroup(notificationGroup: ApiPushNotificationGroup) {
        channelStore.saveSettings(
            CalviNorNotification(notificationGroup.actions, notificationGroup.notification, journeyWebLinkUrlBuilder, learningWebLinkUrlBuilder)
        )
    }

    override fun markAsRead(notificationIds: List<String?>) {
        notificationIds.filterNotNull().forEach {
            clearSystemNotification(it)
            taskHandler.execute(
                DismissNotificationUseCase(
                    DismissNotificationUseCase.RequestValues(it), ownerLocalDataSource, remoteDataSource, notificationCenterLocalDataSource, this,
                ),
                null,
            )
        }
    }

    override fun deleteNotifications(notificationIds: List<String?>) {
        notificationIds.filterNotNull().forEach { clearSystemNotification(it) }
    }

    override fun markNotificationsRead(contentId: String) = clearSystemNotificationsForEntity(contentId)

    override fun dismissNotification(notificationId: String) = clearSystemNotification(notificationId)

    override fun dismiss(notificationId: String) = clearSystemNotification(notificationId)

    override fun clearSystemNotification(notificationId: String) {
        // Shown under the entity's tag, numbered by the hash of the notification id: no tag cancels it under any tag.
        channelStore.saveInt(null, notificationId.hashCode())
    }

    override fun clearSystemNotificationsForEntity(entityId: String) {
        channelStore.getChannelsByKey(entityId).filterIsInstance<StatusBarNotification>()
            .forEach { channelStore.saveInt(it.tag, it.id) }
    }

    override fun onContentViewed(contentId: String) = clearSystemNotificationsForEntity(contentId)

    override fun refreshEntity(entityId: String) = clearSystemNotificationsForEntity(entityId)

    override fun sync(entityId: String) = clearSystemNotificationsForEntity(entityId)

    override fun isNotificationEnabled(): Boolean = subscriptionStore.isNotificationEnabled

    override fun setNotificationEnabled(enabled: Boolean) = subscriptionStore.setNotificationEnabled(enabled)
}
