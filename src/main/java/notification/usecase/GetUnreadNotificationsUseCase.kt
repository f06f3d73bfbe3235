package notification.usecase

import app.account2.OwnerLocalDataSource
import com.calvinor.android.features.notification.model.OwnerNotificationData
import usecase.Cancellable

/**
 * Loads the first page of the signed-in owner's unread notifications into the centre, then
 * refreshes the unread count that the home screen's badge shows from the server's count.
 */
class GetUnreadNotificationsUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: NotificationCenterLocalDataSource,
) : Cancellable<GetUnreadNotificationsUseCase.RequestValues, GetUnreadNotificationsUseCase.ResponseValue>(RequestValues) {

    override fun execute(requestValues: RequestValues) = loadNotificationPage(
        ownerLocalDataSource, remoteDataSource, localDataSource, unreadOnly = true, cursor = null,
        onLoaded = { cursor -> refreshUnreadCount(cursor) }, onError = { onError(it) },
    )

    private fun refreshUnreadCount(cursor: String?) {
        val (organizationId, ownerId) = ownerLocalDataSource.ownerIds() ?: return onError("No owner available")
        when (val result = remoteDataSource.getUnreadCount(organizationId, ownerId)) {
            is UnreadCountResult.UnreadCountSuccessResult -> {
                localDataSource.saveOwnerNotificationData(organizationId, ownerId, OwnerNotificationData(result.unreadCount))
                onSuccess(ResponseValue(cursor))
            }
            is UnreadCountResult.UnreadCountErrorResult -> onError(result.errorMessage)
        }
    }

    object RequestValues : Cancellable.RequestValues

    /** The cursor of the next page, null when there is none. */
    data class ResponseValue(val cursor: String?) : Cancellable.ResponseValue
}
