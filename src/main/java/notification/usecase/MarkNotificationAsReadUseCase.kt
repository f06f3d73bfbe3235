package notification.usecase

import app.account2.OwnerLocalDataSource
import usecase.Cancellable

/**
 * The read state request of one notification that the centre's item menu sends when the user marks
 * a notification as unread (ItemDetailUseCaseMiddleware): the server marks it unread, and the
 * centre's local store puts it back on the unread list.
 */
class MarkNotificationAsReadUseCase(
    request: MarkReadRequest,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: NotificationCenterLocalDataSource,
) : Cancellable<MarkNotificationAsReadUseCase.MarkReadRequest, MarkNotificationAsReadUseCase.MarkReadResponse>(request) {

    override fun execute(requestValues: MarkReadRequest) {
        val (organizationId, ownerId) = ownerLocalDataSource.ownerIds() ?: return onError("No owner available")
        when (val result = remoteDataSource.markAsUnread(organizationId, ownerId, requestValues.notificationId)) {
            is NotificationResult.NotificationSuccessResult -> {
                localDataSource.addNotification(organizationId, ownerId, result.notification)
                // The server answers the notification as unread; it replaces the stored one, so the lists show it unread.
                localDataSource.replaceNotifications(organizationId, ownerId, listOf(result.notification), clearExisting = false)
                onSuccess(MarkReadResponse)
            }
            is NotificationResult.NotificationErrorResult -> onError(result.errorMessage)
        }
    }

    data class MarkReadRequest(val notificationId: String) : Cancellable.RequestValues

    object MarkReadResponse : Cancellable.ResponseValue
}
