package notification.usecase

import app.account2.OwnerLocalDataSource
import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.NotificationPayload
import notification.usecase.NotificationResult.NotificationErrorResult
import notification.usecase.NotificationResult.NotificationSuccessResult
import usecase.Cancellable
import usecase.UseCase

/**
 * Marks a single notification as read on the server, then updates the local stores and the unread
 * count.
 */
class DismissNotificationUseCase(
    request: DismissNotificationUseCase.RequestValues,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: LocalNotificationDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
    private val systemNotificationUseCase: NotificationUseCaseLegacy,
) : Cancellable<
    DismissNotificationUseCase.ResponseValue,
    DismissNotificationUseCase.RequestValues,
    ErrorMessage,
    >(request) {

    override fun execute(requestValues: RequestValues) {
        dismissNotification(requestValues)
    }

    protected fun dismissNotification(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.owner
        if (owner == null) {
            onError(ErrorMessage.FACTORY.create("No owner available"))
            return
        }

        // The local stores are updated only after the server confirms; on an error result nothing
        // local changes.
        when (
            val result = remoteDataSource.markAsRead(
                orgId = owner.organizationInfo.id,
                accountId = owner.currentAccount.id,
                notificationId = requestValues.notificationId,
            )
        ) {
            is NotificationSuccessResult -> {
                notificationCenterLocalDataSource.markAsRead(
                    orgId = owner.organizationInfo.id,
                    accountId = owner.currentAccount.id,
                    notificationId = requestValues.notificationId,
                )
                val existing = localDataSource.getNotification(
                    orgId = owner.organizationInfo.id,
                    accountId = owner.currentAccount.id,
                    notificationId = requestValues.notificationId,
                )
                // A notification that is not in the cache is skipped without error; the
                // notification center store and the system tray are still updated.
                if (existing != null) {
                    // Every payload subtype must be listed, as in
                    // MarkEntityNotificationsAsReadUseCase, because the when is exhaustive.
                    val updated = when (existing) {
                        is NotificationPayload.ArticleCommentNotification -> existing.copy(isRead = true)
                        is NotificationPayload.ArticleNotification -> existing.copy(isRead = true)
                        is NotificationPayload.ContentCommentNotification -> existing.copy(isRead = true)
                        is NotificationPayload.ContentNotification -> existing.copy(isRead = true)
                        is NotificationPayload.EventCommentNotification -> existing.copy(isRead = true)
                        is NotificationPayload.EventNotification -> existing.copy(isRead = true)
                        is NotificationPayload.EventRegistrationResponseNotification ->
                            existing.copy(isRead = true)
                        is NotificationPayload.PostCommentNotification -> existing.copy(isRead = true)
                        is NotificationPayload.PostNotification -> existing.copy(isRead = true)
                        is NotificationPayload.LearningNotification -> existing.copy(isRead = true)
                        is NotificationPayload.GarriLioNotification ->
                            existing.copy(isRead = true)
                    }
                    localDataSource.update(
                        orgId = owner.organizationInfo.id,
                        accountId = owner.currentAccount.id,
                        newValue = updated,
                    )
                }
                // The unread count is recomputed after the local write so that it reflects the
                // notification just read.
                GetUnreadCountUseCase(
                    ownerLocalDataSource = ownerLocalDataSource,
                    remoteDataSource = remoteDataSource,
                    localDataSource = notificationCenterLocalDataSource,
                ).refresh()
                systemNotificationUseCase.clearSystemNotification(requestValues.notificationId)
                // On this path isSuccess is always true; failures go through onError instead.
                onSuccess(ResponseValue(isSuccess = true))
            }
            is NotificationErrorResult -> onError(result.error)
        }
    }

    data class RequestValues(
        val notificationId: String,
    ) : UseCase.RequestValues

    data class ResponseValue(
        val isSuccess: Boolean,
    ) : Cancellable.ResponseValue
}
