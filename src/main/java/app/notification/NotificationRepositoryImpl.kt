/*
 * Stores and reads notification-center data for one organization and owner through the app
 * database. A notification is kept as a row in the system notification table, plus link rows in an
 * all table and an unread table keyed by notification, organization and owner ids. The two replace
 * operations run inside a database transaction. Observe methods wrap DAO queries as LiveData and
 * map the rows to payloads on the task scheduler. The other writes each call a single DAO
 * statement directly.
 */
package app.notification

import androidx.lifecycle.LiveData
import app.database4.AppDatabase
import app.db.mapNextOnScheduler
import app.db.mapOnScheduler
import app.db.toLiveData
import app.scheduler.TaskScheduler
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.OwnerNotificationData as OwnerNotificationInfo
import notification.usecase.NotificationCenterLocalDataSource
import app.notification.toNotificationModel as fromDb

class NotificationRepositoryImpl(
    private val database: AppDatabase,
    private val taskScheduler: TaskScheduler
) : NotificationCenterLocalDataSource{

    /**
     * Removes only the owner's unread link rows and leaves their entries in the all table.
     */
    override fun deleteUnreadNotifications(organizationId: String, ownerId: String) {
        database.notificationQueryDao.deleteNotificationCenterUnreadByOwnerId(organizationId, ownerId)
    }

    override fun replaceUnreadNotifications(
        organizationId: String,
        ownerId: String,
        notifications: List<NotificationPayload>,
        clearExisting: Boolean
    ) {
        // The transaction makes the optional clear and all the inserts commit together, so
        // observers do not see a half-replaced unread list.
        database.transaction {
            replaceUnreadNotificationsInTransaction(clearExisting, organizationId, ownerId, notifications)
        }
    }

    override fun deleteNotifications(organizationId: String, ownerId: String) {
        database.notificationQueryDao.deleteNotificationCenterAllByOwnerId(organizationId, ownerId)
    }

    override fun deleteOwnerNotificationData(organizationId: String, ownerId: String) {
        database.notificationQueryDao.deleteOwnerNotificationDataByOwnerId(organizationId, ownerId)
    }

    override fun replaceNotifications(
        organizationId: String,
        ownerId: String,
        notifications: List<NotificationPayload>,
        clearExisting: Boolean
    ) {
        database.transaction {
            replaceNotificationsInTransaction(clearExisting, organizationId, ownerId, notifications)
        }
    }

    /**
     * Maps the owner's stored data on the scheduler and yields null when the conversion returns
     * null.
     */
    override fun observeOwnerNotificationData(organizationId: String, ownerId: String): LiveData<OwnerNotificationInfo?> {
        return database.notificationQueryDao.selectAllOwnerNotificationDataByOwnerId(organizationId, ownerId).toLiveData().mapNextOnScheduler(taskScheduler) {
            it.toOwnerNotificationModel()
        }
    }

    override fun saveOwnerNotificationData(organizationId: String, ownerId: String, ownerNotificationData: OwnerNotificationInfo) {
        database.notificationQueryDao.insertOwnerNotificationData(
            ownerNotificationData.toEntity(organizationId, ownerId)
        )
    }

    /**
     * Marking a notification as read deletes its unread link row, while its row in the all table
     * stays.
     */
    override fun markNotificationAsRead(organizationId: String, ownerId: String, notificationId: String) {
        database.notificationQueryDao.deleteNotificationCenterUnread(notificationId, organizationId, ownerId)
    }

    override fun deleteNotification(organizationId: String, ownerId: String, notificationId: String) {
        database.notificationQueryDao.deleteNotificationCenterAll(notificationId, organizationId, ownerId)
    }

    override fun observeUnreadNotifications(organizationId: String, ownerId: String): LiveData<List<NotificationPayload>> {
        return database.notificationQueryDao.selectUnreadByOwnerId(organizationId, ownerId).toLiveData()
            .mapOnScheduler(taskScheduler) { it.toUnreadNotificationModel() }
    }

    /**
     * Inserts only an unread link keyed by the payload's id and writes no system notification row.
     */
    override fun addNotification(organizationId: String, ownerId: String, notification: NotificationPayload) {
        database.notificationQueryDao.insertNotificationCenterUnread(NotificationCenterUnread(notification.id, organizationId, ownerId))
    }

    override fun observeNotifications(organizationId: String, ownerId: String): LiveData<List<NotificationPayload>> {
        return database.notificationQueryDao.selectAllByOwnerId(organizationId, ownerId).toLiveData()
            .mapOnScheduler(taskScheduler) { it.toNotificationModel() }
    }

    /**
     * Runs the query synchronously on the calling thread. mapNotNull drops rows whose conversion
     * yields null, so the list can be shorter than the row count.
     */
    override fun getNotifications(organizationId: String, ownerId: String): List<NotificationPayload> =
        database.notificationQueryDao.selectAllByOwnerId(organizationId, ownerId).executeAsList()
            .mapNotNull { it.toNotificationModel() }

    // region private helpers
    private fun DbNotification.toNotificationModel() : NotificationPayload? {
         // Delegates to the package-level conversion imported as fromDb. The unread variant below
         // uses the same conversion.
         return fromDb()
    }

    private fun OwnerNotificationData.toOwnerNotificationModel() : OwnerNotificationInfo?{
        return this.toModel()
    }

    private fun DbNotification.toUnreadNotificationModel() : NotificationPayload? {
        return fromDb()
    }

    private fun replaceNotificationsInTransaction(clearExisting: Boolean, organizationId: String, ownerId: String, notifications: List<NotificationPayload>) {
        // When clearExisting is false, the incoming links are added beside the owner's existing
        // ones instead of replacing them.
        if (clearExisting) {
            database.notificationQueryDao.deleteNotificationCenterAllByOwnerId( organizationId, ownerId)
        }
        // Each payload writes its full notification row and then an all-table link. With an empty
        // list and clearExisting true, the owner's list simply ends up empty.
        notifications.forEach { notification ->
            database.systemNotificationDao.insert(notification.toDbNotification(organizationId, ownerId))
            database.notificationQueryDao.insertNotificationCenterAll(NotificationCenterAll(notification.id, organizationId, ownerId))
        }
    }

    private fun replaceUnreadNotificationsInTransaction(clearExisting: Boolean, organizationId: String, ownerId: String, notifications: List<NotificationPayload>) {
        if (clearExisting) {
            // Clears only the unread links and leaves the system notification rows for earlier
            // notifications in place.
            database.notificationQueryDao.deleteNotificationCenterUnreadByOwnerId( organizationId, ownerId)
        }
        notifications.forEach { notification ->
            database.systemNotificationDao.insert(notification.toDbNotification(organizationId, ownerId))
            database.notificationQueryDao.insertNotificationCenterUnread(NotificationCenterUnread(notification.id, organizationId, ownerId))
        }
    }
    // endregion private helpers

}
