/*
 * The use cases call it with the stored owner's organisation and account ids. Only a success
 * result or a non-error LoadState leads them to write the local store; otherwise the error goes to
 * their callback.
 */
package notification.usecase

import app.feed2.LoadState

/**
 * The notification centre's server side, as app.notification.NotificationRemoteDataSource
 * implements it.
 */
interface RemoteNotificationDataSource {
    fun getUnreadCount(organizationId: String, ownerId: String): UnreadCountResult

    fun getNotifications(
        organizationId: String,
        ownerId: String,
        unreadOnly: Boolean,
        maxResults: Int,
        instanceIds: List<String>?,
    ): NotificationListResult

    /**
     * loadNotificationPage calls this only when it has a cursor and calls getNotifications for a
     * first page, both with a page size of 30 and no instance ids.
     */
    fun getNotificationsPage(
        organizationId: String,
        ownerId: String,
        unreadOnly: Boolean,
        maxResults: Int,
        instanceIds: List<String>?,
        cursor: String,
    ): NotificationListResult

    fun markAsRead(organizationId: String, ownerId: String, notificationId: String): NotificationResult

    fun markAsUnread(organizationId: String, ownerId: String, notificationId: String): NotificationResult

    fun markAllAsRead(organizationId: String, ownerId: String): UnreadCountResult

    fun markAllAsSeen(organizationId: String, ownerId: String): LoadState

    fun archive(organizationId: String, ownerId: String, notificationId: String): LoadState
}
