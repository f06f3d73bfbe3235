package notification.usecase

/**
 * The notification centre's server side, as app.notification.NotificationRemoteDataSource
 * implements it. The members that carry notification payloads wait for NotificationPayload.
 */
interface RemoteNotificationDataSource {
    fun getUnreadCount(organizationId: String, ownerId: String): UnreadCountResult

    fun markAllAsRead(organizationId: String, ownerId: String): UnreadCountResult
}
