package notification.usecase

import app.account2.OwnerLocalDataSource
import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.OwnerNotificationData
import usecase.Cancellable
import usecase.UseCase

/**
 * Marks all notifications read on the server, then mirrors that locally: the stored unread count
 * and the notification center's unread entries.
 */
class MarkNotificationsReadUseCase(
    request: MarkNotificationsReadRequest,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
) : Cancellable<
    MarkNotificationsReadUseCase.MarkNotificationsReadRequest, MarkNotificationsReadUseCase.ResponseValue,
    >(request) {

    override fun execute(requestValues: MarkNotificationsReadRequest): Unit = markNotificationsAsRead(requestValues)

    /**
     * Local state changes only after the remote call succeeds; on a remote error nothing local is
     * touched and only onError is called.
     */
    protected fun markNotificationsAsRead(requestValues: MarkNotificationsReadRequest) {
        val owner = ownerLocalDataSource.getOwner()
        if (owner == null) {
            onError(
                ErrorMessage.fromMessage("No owner available"),
            )
            return
        }

        val result =
            when (
                val result =
                    remoteDataSource.markAllAsRead(
                        organizationId = owner.organizationInfo.id,
                        ownerId = owner.currentAccount.id,
                    )
            ) {
                is UnreadCountResult.UnreadCountSuccessResult -> {
                    // The success value is stored as the new unread count, which keeps the local
                    // count in line with the server's answer.
                    notificationCenterLocalDataSource.saveOwnerNotificationData(
                        organizationId = owner.organizationInfo.id,
                        ownerId = owner.currentAccount.id,
                        ownerNotificationData = OwnerNotificationData(
                            unreadNotificationsCount = result.unreadCount,
                        ),
                    )
                    // Every notification is read now, so the centre's unread list is emptied.
                    notificationCenterLocalDataSource.deleteUnreadNotifications(
                        organizationId = owner.organizationInfo.id,
                        ownerId = owner.currentAccount.id,
                    )
                    ResponseValue(
                        isSuccess = true,
                    )
                }

                is UnreadCountResult.UnreadCountErrorResult ->
                    return onError(result.errorMessage)
            }

        onSuccess(result)
    }

    /**
     * An object, because the request carries no parameters: the whole account is marked read.
     */
    object MarkNotificationsReadRequest : UseCase.RequestValues

    /**
     * isSuccess is always true when delivered, since failures go through onError instead.
     */
    data class ResponseValue(
        val isSuccess: Boolean,
    ) : Cancellable.ResponseValue
}
