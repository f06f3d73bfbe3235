package notification.usecase

import app.account2.OwnerLocalDataSource
import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.OwnerNotificationData

/** The number of notifications that one page of the centre asks for. */
internal const val NOTIFICATION_PAGE_SIZE = 30

/**
 * The signed-in owner's organisation and account ids, the pair that every request of the centre
 * names; null when no owner is stored.
 */
internal fun OwnerLocalDataSource.ownerIds(): Pair<String, String>? =
    getOwner()?.let { it.organizationInfo.id to it.currentAccount.id }

/**
 * Loads one page of the signed-in owner's notifications, all of them or the unread ones: the first
 * page (no cursor) replaces the list that the centre's local store keeps, a next page is added to
 * it. The unread count that the page carries is stored for the badge, and the next page's cursor
 * (null after the last page) or the error goes to the use case that asked.
 */
internal fun loadNotificationPage(
    ownerLocalDataSource: OwnerLocalDataSource,
    remoteDataSource: RemoteNotificationDataSource,
    localDataSource: NotificationCenterLocalDataSource,
    unreadOnly: Boolean,
    cursor: String?,
    onLoaded: (String?) -> Unit,
    onError: (ErrorMessage) -> Unit,
) {
    val (organizationId, ownerId) = ownerLocalDataSource.ownerIds() ?: return onError(ErrorMessage.fromMessage("No owner available"))
    val result = if (cursor == null) {
        remoteDataSource.getNotifications(organizationId, ownerId, unreadOnly, NOTIFICATION_PAGE_SIZE, null)
    } else {
        remoteDataSource.getNotificationsPage(organizationId, ownerId, unreadOnly, NOTIFICATION_PAGE_SIZE, null, cursor)
    }
    when (result) {
        is NotificationListResult.NotificationListSuccessResult -> {
            localDataSource.saveOwnerNotificationData(organizationId, ownerId, OwnerNotificationData(result.unreadCount))
            if (unreadOnly) {
                localDataSource.replaceUnreadNotifications(organizationId, ownerId, result.items, cursor == null)
            } else {
                localDataSource.replaceNotifications(organizationId, ownerId, result.items, cursor == null)
            }
            onLoaded(result.cursor)
        }
        is NotificationListResult.NotificationListErrorResult -> onError(result.errorMessage)
    }
}
