/*
 * Holds the centre's lists and unread count per owner. The use cases write it after each
 * successful server answer. NotificationUseCaseFactory's LiveData observe it and switch to the new
 * owner's keys when the stored owner changes, so the screens show what the store holds.
 */
package notification.usecase

import androidx.lifecycle.LiveData
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.OwnerNotificationData

/**
 * The notification centre's local store, per organisation and owner, as
 * app.notification.NotificationRepositoryImpl implements it.
 */
interface NotificationCenterLocalDataSource {
    fun deleteUnreadNotifications(organizationId: String, ownerId: String)

    /**
     * Called with clearExisting true for a first page (no cursor) and false for a later page,
     * which loadNotificationPage adds to the list it keeps.
     */
    fun replaceUnreadNotifications(organizationId: String, ownerId: String, notifications: List<NotificationPayload>, clearExisting: Boolean)

    fun deleteNotifications(organizationId: String, ownerId: String)

    fun deleteOwnerNotificationData(organizationId: String, ownerId: String)

    fun replaceNotifications(organizationId: String, ownerId: String, notifications: List<NotificationPayload>, clearExisting: Boolean)

    fun observeOwnerNotificationData(organizationId: String, ownerId: String): LiveData<OwnerNotificationData?>

    /**
     * Each successful page load stores the page's unread count here, and MarkAllAsReadUseCase
     * stores an empty text.
     */
    fun saveOwnerNotificationData(organizationId: String, ownerId: String, ownerNotificationData: OwnerNotificationData)

    fun markNotificationAsRead(organizationId: String, ownerId: String, notificationId: String)

    fun deleteNotification(organizationId: String, ownerId: String, notificationId: String)

    fun observeUnreadNotifications(organizationId: String, ownerId: String): LiveData<List<NotificationPayload>>

    fun addNotification(organizationId: String, ownerId: String, notification: NotificationPayload)

    fun observeNotifications(organizationId: String, ownerId: String): LiveData<List<NotificationPayload>>

    /** The stored notifications of the ALL list, read once. */
    fun getNotifications(organizationId: String, ownerId: String): List<NotificationPayload>
}
