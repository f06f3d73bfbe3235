/*
 * Single rows are deleted by notification id, organisation and owner, whole lists by organisation
 * and owner alone, always with the organisation first; the selects return SQLDelight queries that
 * callers can execute once or observe.
 */
package app.notification

import com.squareup.sqldelight.Query

/**
 * The notification centre's stored lists (dbNotificationCenterAll, dbNotificationCenterUnread,
 * dbOwnerNotificationData), as app.database5.NotificationQueries implements them and
 * NotificationRepositoryImpl reads and writes them per organisation and owner.
 */
internal interface NotificationDataSource {
    /**
     * Inserts take a whole row, while the matching delete needs the notification id with its
     * organisation and owner.
     */
    fun insertNotificationCenterUnread(dbNotificationCenterUnread: NotificationCenterUnread)

    fun deleteNotificationCenterUnread(notificationId: String, organizationId: String, ownerId: String)

    fun deleteNotificationCenterAll(notificationId: String, organizationId: String, ownerId: String)

    fun insertNotificationCenterAll(dbNotificationCenterAll: NotificationCenterAll)

    fun deleteNotificationCenterUnreadByOwnerId(organizationId: String, ownerId: String)

    fun insertOwnerNotificationData(dbOwnerNotificationData: OwnerNotificationData)

    fun deleteOwnerNotificationDataByOwnerId(organizationId: String, ownerId: String)

    fun deleteNotificationCenterAllByOwnerId(organizationId: String, ownerId: String)

    /**
     * Rows come back as DbNotification, as from selectAllByOwnerId, so the unread and all lists
     * map through one row type.
     */
    fun selectUnreadByOwnerId(organizationId: String, ownerId: String): Query<DbNotification>

    fun selectAllOwnerNotificationDataByOwnerId(organizationId: String, ownerId: String): Query<OwnerNotificationData>

    fun selectAllByOwnerId(organizationId: String, ownerId: String): Query<DbNotification>
}
