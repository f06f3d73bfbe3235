package notification.usecase

import com.calvinor.android.features.notification.model.NotificationPayload

/**
 * The store of the pushed notifications' payloads, per organisation and owner, as
 * app.notification.NotificationRepository implements it.
 */
interface LocalNotificationDataSource {
    fun insert(organizationId: String, ownerId: String, notification: NotificationPayload)

    fun deleteAll(organizationId: String, ownerId: String)

    fun deleteById(organizationId: String, ownerId: String, notificationId: String)

    fun insertAll(organizationId: String, ownerId: String, notifications: List<NotificationPayload>)

    fun getAll(organizationId: String, ownerId: String): List<NotificationPayload>

    fun getById(organizationId: String, ownerId: String, notificationId: String): NotificationPayload?
}
