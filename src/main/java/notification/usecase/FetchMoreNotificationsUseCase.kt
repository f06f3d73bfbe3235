package notification.usecase

import app.account2.OwnerLocalDataSource
import app.feature3.RemoteDataSource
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
    private val localDataSource: LocalNotificationDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
    private val mobileConfigurationLocalDataSource: RemoteDataSource,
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

        // A null configuration is allowed and passes a null site filter to the remote fetch.
        val mobileConfiguration = mobileConfigurationLocalDataSource
            .fetchItems(
                siteId = owner.organizationInfo.id,
                userId = owner.currentAccount.id,
            )
        // The page size here is fixed at 30 items per request.
        val result =
            when (
                val responseData =
                    remoteDataSource.fetchNotifications(
                        organizationId = owner.organizationInfo.id,
                        userId = owner.currentAccount.id,
                        adminTool = true,
                        limit = 30,
                        siteFollowIds = mobileConfiguration?.notificationSourceSiteIds,
                        cursor = requestValues.cursor,
                    )
            ) {
                is NotificationListResult.NotificationListSuccessResult -> {
                    // The unread count from the response replaces the stored count, so the local
                    // badge follows the server after each page.
                    notificationCenterLocalDataSource.saveOwnerNotificationData(
                        organizationId = owner.organizationInfo.id,
                        userId = owner.currentAccount.id,
                        ownerNotificationData = OwnerNotificationData(
                            unreadNotificationCount = responseData.unreadNotificationsCount,
                        ),
                    )
                    localDataSource.saveNotifications(
                        organizationId = owner.organizationInfo.id,
                        userId = owner.currentAccount.id,
                        notifications = responseData.notifications,
                    )
                    // Every notification in this page is recorded as unread in the notification
                    // center, whatever its own isRead value.
                    notificationCenterLocalDataSource.updateReadState(
                        organizationId = owner.organizationInfo.id,
                        userId = owner.currentAccount.id,
                        notifications = responseData.notifications,
                        isRead = false,
                    )
                    ResponseValue(
                        cursor = responseData.cursor,
                        moreNotifications = responseData.notifications,
                        unreadNotificationsCount = responseData.unreadNotificationsCount,
                    )
                }
                is NotificationListResult.NotificationListErrorResult ->
                    return onError(responseData.error)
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
