package app.notification

import com.squareup.sqldelight.Query

/**
 * The system store's notification payloads (dbNotification), as app.database5.NotificationQueriesImpl
 * implements them and NotificationRepository reads and writes them per organisation and owner.
 */
internal interface NotificationQueries {
    fun deleteForOwner(organizationId: String, ownerId: String)

    fun deleteById(notificationId: String, organizationId: String, ownerId: String)

    fun insert(dbNotification: DbNotification)

    fun selectById(notificationId: String, organizationId: String, ownerId: String): Query<DbNotification>

    fun selectUnreadByOwner(organizationId: String, ownerId: String): Query<DbNotification>
}
