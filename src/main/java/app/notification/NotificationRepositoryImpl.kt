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

class NotificationRepositoryImpl(
    private val database: AppDatabase,
    private val taskScheduler: TaskScheduler
) : NotificationCenterLocalDataSource{

    override fun deleteUnreadNotifications(organizationId: String, ownerId: String) {
        database.notificationQueryDao.deleteUnreadNotifications(organizationId, ownerId)
    }

    override fun replaceUnreadNotifications(
        organizationId: String,
        ownerId: String,
        notifications: List<NotificationPayload>,
        clearExisting: Boolean
    ) {
        // Running delete and inserts in one transaction means observers never see the emptied list
        // before the new rows arrive.
        database.transaction {
            replaceUnreadNotificationsInTransaction(clearExisting, organizationId, ownerId, notifications)
        }
    }

    override fun deleteNotifications(organizationId: String, ownerId: String) {
        database.notificationQueryDao.deleteNotifications(organizationId, ownerId)
    }

    /**
     * Despite its name, this clears the owner's full notification list through
     * deleteAllNotifications, not a separate owner data row.
     */
    override fun deleteOwnerNotificationData(organizationId: String, ownerId: String) {
        database.notificationQueryDao.deleteAllNotifications(organizationId, ownerId)
    }

    override fun replaceNotifications(
        organizationId: String,
        ownerId: String,
        notifications: List<NotificationPayload>,
        clearExisting: Boolean
    ) {
        // Same single-transaction rule as replaceUnreadNotifications, for the full list.
        database.transaction {
            replaceNotificationsInTransaction(clearExisting, organizationId, ownerId, notifications)
        }
    }

    override fun observeOwnerNotificationData(organizationId: String, ownerId: String): LiveData<OwnerNotificationInfo?> {
        // Only the next emission is mapped on the task scheduler; the mapped value may be null
        // when no owner data is stored.
        return toLiveData(database.notificationQueryDao.selectOwnerNotificationData(organizationId, ownerId)).mapNextOnScheduler(taskScheduler) {
            it.toOwnerNotificationModel()
        }
    }

    override fun saveOwnerNotificationData(organizationId: String, ownerId: String, ownerNotificationData: OwnerNotificationInfo) {
        database.notificationQueryDao.insertOwnerNotificationData(
            ownerNotificationData.toEntity(organizationId, ownerId)
        )
    }

    override fun markNotificationAsRead(organizationId: String, ownerId: String, notificationId: String) {
        // The DAO takes the notification id first, unlike this method's parameter order.
        database.notificationQueryDao.markNotificationAsRead(notificationId, organizationId, ownerId)
    }

    override fun deleteNotification(organizationId: String, ownerId: String, notificationId: String) {
        database.notificationQueryDao.deleteNotification(notificationId, organizationId, ownerId)
    }

    override fun observeUnreadNotifications(organizationId: String, ownerId: String): LiveData<List<NotificationPayload>> {
        return toLiveData(database.notificationQueryDao.selectUnreadNotifications(organizationId, ownerId))
            .mapOnScheduler(taskScheduler, DbNotification::toUnreadNotificationModel)
    }

    override fun addNotification(organizationId: String, ownerId: String, notification: NotificationPayload) {
        // Only the id is stored, keyed by organization and owner; the rest of the payload is not
        // written here.
        database.notificationQueryDao.insertUnreadNotification(NotificationCenterUnread(notification.id, organizationId, ownerId))
    }

    override fun observeNotifications(organizationId: String, ownerId: String): LiveData<List<NotificationPayload>> {
        return toLiveData(database.notificationQueryDao.selectNotifications(organizationId, ownerId))
            .mapOnScheduler(taskScheduler, DbNotification::toNotificationModel)
    }

    // region private helpers
    private fun DbNotification.toNotificationModel() : NotificationPayload {
         return NotificationMapper2.fromDb(this)
    }

    private fun OwnerNotificationData.toOwnerNotificationModel() : OwnerNotificationInfo?{
        return this.toModel()
    }

    private fun DbNotification.toUnreadNotificationModel() : NotificationPayload {
        return NotificationMapper2.fromDb(this)
    }

    /**
     * With clearExisting false, the given notifications are added next to the rows already stored
     * for this owner.
     */
    private fun replaceNotificationsInTransaction(clearExisting: Boolean, organizationId: String, ownerId: String, notifications: List<NotificationPayload>) {
        if (clearExisting) {
            // Deleting before inserting lets the same ids be written again without clashing with
            // the old rows.
            database.notificationQueryDao.deleteAllNotifications( organizationId, ownerId)
        }
        notifications.forEach { notification ->
            database.notificationQueryDao.insertNotification(NotificationCenterAll(notification.id, organizationId, ownerId))
        }
    }

    /**
     * Mirrors replaceNotificationsInTransaction for the unread list.
     */
    private fun replaceUnreadNotificationsInTransaction(clearExisting: Boolean, organizationId: String, ownerId: String, notifications: List<NotificationPayload>) {
        if (clearExisting) {
            database.notificationQueryDao.deleteUnreadNotifications( organizationId, ownerId)
        }
        notifications.forEach { notification ->
            database.notificationQueryDao.insertUnreadNotification(NotificationCenterUnread(notification.id, organizationId, ownerId))
        }
    }
    // endregion private helpers

}
