package notification.usecase

import androidx.lifecycle.LiveData
import com.calvinor.android.features.notification.model.OwnerNotificationData

/**
 * The notification centre's local store, per organisation and owner, as
 * app.notification.NotificationRepositoryImpl implements it. The members that carry notification
 * payloads wait for NotificationPayload.
 */
interface NotificationCenterLocalDataSource {
    fun deleteUnreadNotifications(organizationId: String, ownerId: String)

    fun deleteNotifications(organizationId: String, ownerId: String)

    fun deleteOwnerNotificationData(organizationId: String, ownerId: String)

    fun observeOwnerNotificationData(organizationId: String, ownerId: String): LiveData<OwnerNotificationData?>

    fun saveOwnerNotificationData(organizationId: String, ownerId: String, ownerNotificationData: OwnerNotificationData)

    fun markNotificationAsRead(organizationId: String, ownerId: String, notificationId: String)

    fun deleteNotification(organizationId: String, ownerId: String, notificationId: String)
}
