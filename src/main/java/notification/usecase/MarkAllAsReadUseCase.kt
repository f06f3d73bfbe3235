package notification.usecase

import app.account2.OwnerLocalDataSource
import app.feed2.LoadState
import com.calvinor.android.features.notification.model.OwnerNotificationData
import usecase.Cancellable

/**
 * The request on all notifications that SimpleUseCaseMiddleware sends: the server's "mark all as
 * seen" (its delete-all call, RemoteNotificationDataSource.markAllAsSeen), after which the centre's
 * local store drops both lists and keeps an unread count of 0 (the badge's empty text).
 */
class MarkAllAsReadUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: NotificationCenterLocalDataSource,
) : Cancellable<MarkAllAsReadUseCase.RequestValues, MarkAllAsReadUseCase.ResponseValue>(RequestValues) {

    override fun execute(requestValues: RequestValues) {
        val (organizationId, ownerId) = ownerLocalDataSource.ownerIds() ?: return onError("No owner available")
        when (val result = remoteDataSource.markAllAsSeen(organizationId, ownerId)) {
            is LoadState.Error -> onError(result.error)
            else -> {
                localDataSource.deleteNotifications(organizationId, ownerId)
                localDataSource.deleteUnreadNotifications(organizationId, ownerId)
                localDataSource.saveOwnerNotificationData(organizationId, ownerId, OwnerNotificationData(unreadNotificationsCount = ""))
                onSuccess(ResponseValue)
            }
        }
    }

    object RequestValues : Cancellable.RequestValues

    object ResponseValue : Cancellable.ResponseValue
}
