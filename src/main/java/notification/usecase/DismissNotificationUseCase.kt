/*
 * Marks one notification as read on the server. Only once the server accepts does it mirror that
 * in the notification center store, refresh the stored unread count and clear the matching system
 * notification. The owner read from OwnerLocalDataSource supplies the organization and account ids
 * for every remote and local call. The outcome is reported through the Cancellable callbacks
 * onSuccess or onError.
 */
package notification.usecase

import app.account2.OwnerLocalDataSource
import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.OwnerNotificationData
import notification.usecase.NotificationResult.NotificationErrorResult
import notification.usecase.NotificationResult.NotificationSuccessResult
import usecase.Cancellable
import usecase.UseCase

class DismissNotificationUseCase(
    request: DismissNotificationUseCase.RequestValues,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
    private val systemNotificationUseCase: NotificationUseCaseLegacy,
) : Cancellable<
    DismissNotificationUseCase.RequestValues,
    DismissNotificationUseCase.ResponseValue,
    >(request) {

    override fun execute(requestValues: RequestValues) {
        dismissNotification(requestValues)
    }

    protected fun dismissNotification(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.getOwner()
        // Without an owner there are no ids to address the server with, so the use case fails
        // before any remote call.
        if (owner == null) {
            onError(ErrorMessage.FACTORY.create("No owner available"))
            return
        }

        // An error result leaves all local state untouched and passes the server's message
        // straight to onError.
        when (
            val result = remoteDataSource.markAsRead(
                organizationId = owner.organizationInfo.id,
                ownerId = owner.currentAccount.id,
                notificationId = requestValues.notificationId,
            )
        ) {
            is NotificationSuccessResult -> {
                notificationCenterLocalDataSource.markNotificationAsRead(
                    organizationId = owner.organizationInfo.id,
                    ownerId = owner.currentAccount.id,
                    notificationId = requestValues.notificationId,
                )
                // The server answers the notification as read; it replaces the stored one, so the list shows it read.
                notificationCenterLocalDataSource.replaceNotifications(
                    owner.organizationInfo.id, owner.currentAccount.id, listOf(result.notification), clearExisting = false,
                )
                // The count is fetched again from the server rather than decremented locally. If
                // that fetch fails, the stored count stays as it was and the dismissal still
                // reports success.
                val unreadCount = remoteDataSource.getUnreadCount(owner.organizationInfo.id, owner.currentAccount.id)
                if (unreadCount is UnreadCountResult.UnreadCountSuccessResult) {
                    notificationCenterLocalDataSource.saveOwnerNotificationData(
                        owner.organizationInfo.id,
                        owner.currentAccount.id,
                        OwnerNotificationData(unreadCount.unreadCount),
                    )
                }
                // The system tray entry is cleared only after the local store is updated, using
                // the same notification id.
                systemNotificationUseCase.clearSystemNotification(requestValues.notificationId)
                onSuccess(ResponseValue(isSuccess = true))
            }
            is NotificationErrorResult -> onError(result.errorMessage)
        }
    }

    data class RequestValues(
        val notificationId: String,
    ) : UseCase.RequestValues

    data class ResponseValue(
        val isSuccess: Boolean,
    ) : Cancellable.ResponseValue
}
