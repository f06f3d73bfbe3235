package notification.usecase

import app.account2.OwnerLocalDataSource
import com.calvinor.android.features.notification.model.OwnerNotificationData
import usecase.Cancellable

/**
 * Refreshes the signed-in owner's unread count, which the home screen's badge shows, then loads the
 * first page of the unread notifications into the centre.
 */
class GetUnreadNotificationsUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: NotificationCenterLocalDataSource,
) : Cancellable<GetUnreadNotificationsUseCase.RequestValues, GetUnreadNotificationsUseCase.ResponseValue>(RequestValues) {

    override fun execute(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.getOwner() ?: return onError("No owner available")
        val organizationId = owner.organizationInfo.id
        val ownerId = owner.currentAccount.id
        when (val result = remoteDataSource.getUnreadCount(organizationId, ownerId)) {
            is UnreadCountResult.UnreadCountSuccessResult ->
                localDataSource.saveOwnerNotificationData(organizationId, ownerId, OwnerNotificationData(result.unreadCount))
            is UnreadCountResult.UnreadCountErrorResult -> return onError(result.errorMessage)
        }
        loadNotificationPage(
            ownerLocalDataSource, remoteDataSource, localDataSource, unreadOnly = true, cursor = null,
            onLoaded = { onSuccess(ResponseValue(it)) }, onError = { onError(it) },
        )
    }

    object RequestValues : Cancellable.RequestValues

    /** The cursor of the next page, null when there is none. */
    data class ResponseValue(val cursor: String?) : Cancellable.ResponseValue
}
