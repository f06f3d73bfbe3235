package notification.usecase

import app.account2.OwnerLocalDataSource
import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.OwnerNotificationData
import usecase.Cancellable
import usecase.UseCase

/**
 * Marks all notifications read on the server, then mirrors that locally: stored unread count,
 * notification center entries, cached payloads and shown system notifications.
 */
class MarkNotificationsReadUseCase(
    request: MarkNotificationsReadRequest,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: LocalNotificationDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
    private val systemNotificationUseCase: NotificationUseCaseLegacy,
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
                    // Clearing the notification center happens before the cached list is read; the
                    // cached payloads are read separately from localDataSource.
                    notificationCenterLocalDataSource.deleteUnreadNotifications(
                        organizationId = owner.organizationInfo.id,
                        ownerId = owner.currentAccount.id,
                    )
                    val notifications =
                        localDataSource
                            .getAll(
                                organizationId = owner.organizationInfo.id,
                                ownerId = owner.currentAccount.id,
                            )
                    // The when has no else branch, so a new NotificationPayload subtype fails to
                    // compile here until it gets its own copy(isRead = true) case.
                    val readNotifications =
                        notifications.map { notification ->
                            when (notification) {
                                is NotificationPayload.ContentNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                                is NotificationPayload.ContentCommentNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                                is NotificationPayload.PostNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                                is NotificationPayload.PostCommentNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                                is NotificationPayload.GarriLioNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                                is NotificationPayload.EventNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                                is NotificationPayload.EventCommentNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                                is NotificationPayload.EventRegistrationResponseNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                                is NotificationPayload.ArticleNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                                is NotificationPayload.ArticleCommentNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                                is NotificationPayload.LearningNotification ->
                                    notification.copy(
                                        isRead = true,
                                    )
                            }
                        }
                    // Saves the same list with every item flagged read, so a later read of the
                    // cache shows no unread items without another network call.
                    localDataSource.insertAll(
                        organizationId = owner.organizationInfo.id,
                        ownerId = owner.currentAccount.id,
                        notifications = readNotifications,
                    )
                    // Uses the list read before the rewrite; ids are the same in both lists, so
                    // each cached notification's system notification is dismissed.
                    notifications.forEach {
                        systemNotificationUseCase.dismiss(it.id)
                    }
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
