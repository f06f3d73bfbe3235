package notification.usecase

import app.account2.OwnerLocalDataSource
import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.OwnerNotificationData
import usecase.Cancellable
import usecase.UseCase

/**
 * Loads the next page of notifications after a given cursor, caches it locally and reports the
 * page together with the server's unread count.
 */
class FetchMoreNotificationsUseCase(
    request: FetchMoreNotificationsUseCase.RequestValues,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
) : Cancellable<
    FetchMoreNotificationsUseCase.RequestValues,
    FetchMoreNotificationsUseCase.ResponseValue
    >(request) {

    override fun execute(requestValues: RequestValues) {
        fetchMoreNotifications(requestValues)
    }

    // Every path ends in exactly one onSuccess or onError call; the error branches return before
    // onSuccess is reached.
    protected fun fetchMoreNotifications(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.getOwner()
        if (owner == null) {
            onError(
                ErrorMessage.fromMessage("No owner available"),
            )
            return
        }

        // The page size here is fixed at 30 items per request.
        val result =
            when (
                val responseData =
                    remoteDataSource.getNotificationsPage(
                        organizationId = owner.organizationInfo.id,
                        ownerId = owner.currentAccount.id,
                        unreadOnly = true,
                        maxResults = 30,
                        instanceIds = null,
                        cursor = requestValues.cursor,
                    )
            ) {
                is NotificationListResult.NotificationListSuccessResult -> {
                    // The unread count from the response replaces the stored count, so the local
                    // badge follows the server after each page.
                    notificationCenterLocalDataSource.saveOwnerNotificationData(
                        organizationId = owner.organizationInfo.id,
                        ownerId = owner.currentAccount.id,
                        ownerNotificationData = OwnerNotificationData(
                            unreadNotificationsCount = responseData.unreadCount,
                        ),
                    )
                    notificationCenterLocalDataSource.replaceNotifications(
                        organizationId = owner.organizationInfo.id,
                        ownerId = owner.currentAccount.id,
                        notifications = responseData.items,
                        clearExisting = false,
                    )
                    // Every notification in this page is recorded as unread in the notification
                    // center, whatever its own isRead value.
                    notificationCenterLocalDataSource.replaceUnreadNotifications(
                        organizationId = owner.organizationInfo.id,
                        ownerId = owner.currentAccount.id,
                        notifications = responseData.items,
                        clearExisting = false,
                    )
                    ResponseValue(
                        cursor = responseData.cursor,
                        moreNotifications = responseData.items,
                        unreadNotificationsCount = responseData.unreadCount,
                    )
                }
                is NotificationListResult.NotificationListErrorResult ->
                    return onError(responseData.errorMessage)
            }

        onSuccess(result)
    }

    // The cursor is required here; the first page is not fetched through this request.
    data class RequestValues(
        val cursor: String,
    ) : UseCase.RequestValues

    // A null cursor in the response is passed through unchanged to the caller.
    data class ResponseValue(
        val cursor: String?,
        val moreNotifications: List<NotificationPayload>,
        val unreadNotificationsCount: String,
    ) : Cancellable.ResponseValue
}
