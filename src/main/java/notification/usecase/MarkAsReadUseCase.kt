package notification.usecase

import app.account2.OwnerLocalDataSource
import app.feed2.LoadState
import usecase.Cancellable

/**
 * The request that the centre sends for a notification the user deletes
 * (ParameterizedUseCaseMiddleware): the server archives it, and the centre's local store drops it
 * from both lists.
 */
class MarkAsReadUseCase(
    request: RequestValues,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: NotificationCenterLocalDataSource,
) : Cancellable<MarkAsReadUseCase.RequestValues, MarkAsReadUseCase.ResponseValue>(request) {

    override fun execute(requestValues: RequestValues) {
        val (organizationId, ownerId) = ownerLocalDataSource.ownerIds() ?: return onError("No owner available")
        when (val result = remoteDataSource.archive(organizationId, ownerId, requestValues.notificationId)) {
            is LoadState.Error -> onError(result.error)
            else -> {
                localDataSource.deleteNotification(organizationId, ownerId, requestValues.notificationId)
                localDataSource.markNotificationAsRead(organizationId, ownerId, requestValues.notificationId)
                onSuccess(ResponseValue)
            }
        }
    }

    data class RequestValues(val notificationId: String) : Cancellable.RequestValues

    object ResponseValue : Cancellable.ResponseValue
}
