/*
 * Stores and reads system notifications for one organization and owner pair through the database's
 * systemNotificationDao, converting NotificationPayload to a row with toDbNotification and back
 * with toNotificationModel. Every insert, query and delete is keyed by both ids, plus the
 * notification id where one is given.
 */
package app.notification

import app.database4.AppDatabase
import com.calvinor.android.features.notification.model.NotificationPayload
import notification.usecase.LocalNotificationDataSource

class NotificationRepository(
    private val calviNorDatabase: AppDatabase,
) : LocalNotificationDataSource {

    override fun insert(organizationId: String, ownerId: String, notification: NotificationPayload) {
        calviNorDatabase.systemNotificationDao.insert(notification.toDbNotification(organizationId, ownerId))
    }

    override fun deleteAll(organizationId: String, ownerId: String) {
        calviNorDatabase.systemNotificationDao.deleteForOwner(organizationId, ownerId)
    }

    override fun deleteById(organizationId: String, ownerId: String, notificationId: String) {
        calviNorDatabase.systemNotificationDao.deleteById(notificationId, organizationId, ownerId)
    }

    override fun insertAll(organizationId: String, ownerId: String, notifications: List<NotificationPayload>) {
        // All inserts run inside one database transaction, so a failure part way leaves none of
        // the list stored; an empty list inserts nothing.
        calviNorDatabase.transaction {
            notifications.forEach { insert(organizationId, ownerId, it) }
        }
    }

    override fun getAll(organizationId: String, ownerId: String): List<NotificationPayload> {
        // Only unread rows are selected, and rows that toNotificationModel cannot convert are
        // dropped from the result.
        return calviNorDatabase.systemNotificationDao.selectUnreadByOwner(organizationId, ownerId)
            .executeAsList()
            .mapNotNull { it.toNotificationModel() }
    }

    override fun getById(organizationId: String, ownerId: String, notificationId: String): NotificationPayload? {
        // Returns null both when no row matches and when the row cannot be converted.
        return calviNorDatabase.systemNotificationDao.selectById(notificationId, organizationId, ownerId)
            .executeAsOneOrNull()
            ?.toNotificationModel()
    }
}
