/*
 * Marks as read every stored notification tied to one entity, such as an article, content item,
 * event or post, or to a report target. It reads the notification center list for the current
 * owner and filters it by the requested target type and entity id. It then clears system
 * notifications for the entity, and for each match calls the server and updates both local stores
 * through markNotificationRead. Server failures are gathered across all matches and the first one
 * is reported; otherwise an empty response signals success.
 */
package notification.usecase

import app.account2.OwnerLocalDataSource
import app.auth.Owner
import app.util3.ErrorMessage
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.NotificationTargetType
import notification.usecase.NotificationResult.NotificationErrorResult
import usecase.Cancellable
import usecase.UseCase

class MarkEntityNotificationsAsReadUseCase(
    request: MarkEntityNotificationsAsReadUseCase.RequestValues,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: LocalNotificationDataSource,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
    private val systemNotificationUseCase: NotificationUseCaseLegacy,
) : Cancellable<
    MarkEntityNotificationsAsReadUseCase.RequestValues,
    MarkEntityNotificationsAsReadUseCase.EmptyResponseValue,
    >(request) {

    override fun execute(requestValues: RequestValues) {
        markEntityNotificationsRead(requestValues)
    }

    protected fun markEntityNotificationsRead(requestValues: RequestValues) {
        val owner = ownerLocalDataSource.getOwner()
        // No owner means no organization or account id to scope the lookup, so the use case stops
        // before reading or writing anything.
        if (owner == null) {
            onError(ErrorMessage.FACTORY.create("No owner available"))
            return
        }

        val entityId = requestValues.entityId
        val targetType = requestValues.notificationEntityType
        val notifications = notificationCenterLocalDataSource.getNotifications(
            owner.organizationInfo.id,
            owner.currentAccount.id,
        )

        // Each target type branch decides which payload subtypes can belong to that entity.
        // Outside REPORT, comment notifications match by their parent's id, so a comment on
        // article 42 is picked up when entityId is 42 and the target type is ARTICLE.
        val matchingNotifications = notifications.filter { notification ->
            when (targetType) {
                NotificationTargetType.ARTICLE -> when (notification) {
                    is NotificationPayload.ArticleNotification -> notification.article.id == entityId
                    is NotificationPayload.ArticleCommentNotification -> notification.article.id == entityId
                    else -> false
                }

                NotificationTargetType.CONTENT -> when (notification) {
                    is NotificationPayload.ContentNotification -> notification.content.id == entityId
                    is NotificationPayload.ContentCommentNotification -> notification.content.id == entityId
                    is NotificationPayload.LearningNotification -> notification.learning.id == entityId
                    else -> false
                }

                NotificationTargetType.EVENT -> when (notification) {
                    is NotificationPayload.EventNotification -> notification.event.id == entityId
                    is NotificationPayload.EventCommentNotification -> notification.event.id == entityId
                    else -> false
                }

                NotificationTargetType.POST -> when (notification) {
                    is NotificationPayload.PostNotification -> notification.post.id == entityId
                    is NotificationPayload.PostCommentNotification -> notification.post.id == entityId
                    else -> false
                }

                // A reported comment is matched by the comment's own id
                NotificationTargetType.REPORT -> when (notification) {
                    is NotificationPayload.ArticleNotification ->
                        notification.article.id == entityId
                    is NotificationPayload.ArticleCommentNotification ->
                        notification.comment.id == entityId
                    is NotificationPayload.ContentNotification ->
                        notification.content.id == entityId
                    is NotificationPayload.ContentCommentNotification ->
                        notification.comment.id == entityId
                    is NotificationPayload.EventNotification ->
                        notification.event.id == entityId
                    is NotificationPayload.EventCommentNotification ->
                        notification.comment.id == entityId
                    is NotificationPayload.PostNotification ->
                        notification.post.id == entityId
                    is NotificationPayload.PostCommentNotification ->
                        notification.comment.id == entityId
                    is NotificationPayload.LearningNotification,
                    is NotificationPayload.EventRegistrationResponseNotification,
                    is NotificationPayload.GarriLioNotification,
                    -> false
                }

                // This branch never reads entityId, so every GarriLioNotification in the list is
                // matched, whatever entityId holds.
                NotificationTargetType.SOCIAL_ADVOCACY_DASHBOARD -> {
                    notification is NotificationPayload.GarriLioNotification
                }
            }
        }

        // Entity-wide system notifications are cleared before any network call, and only when an
        // entity id is given. Each match is also cleared by its own id in markNotificationRead.
        entityId?.let { systemNotificationUseCase.clearSystemNotificationsForEntity(it) }

        // Errors are collected rather than returned early, so one failed call does not stop the
        // remaining matches from being sent.
        val failures = mutableListOf<ErrorMessage>()
        matchingNotifications.forEach { notification ->
            val result = remoteDataSource.markAsRead(
                organizationId = owner.organizationInfo.id,
                ownerId = owner.currentAccount.id,
                notificationId = notification.id,
            )
            // The local stores are updated after each remote call, whatever that call returned.
            markNotificationRead(owner, notification)
            if (result is NotificationErrorResult) {
                failures.add(result.errorMessage)
            }
        }

        // With three matches where the second and third fail, onError receives the second one's
        // message. An empty match list goes straight to onSuccess.
        if (failures.isEmpty()) {
            onSuccess(EmptyResponseValue)
        } else {
            onError(failures.first())
        }
    }

    private fun markNotificationRead(
        owner: Owner,
        notification: NotificationPayload,
    ) {
        notificationCenterLocalDataSource.markNotificationAsRead(
            organizationId = owner.organizationInfo.id,
            ownerId = owner.currentAccount.id,
            notificationId = notification.id,
        )
        systemNotificationUseCase.clearSystemNotification(notification.id)
        // Used as an expression without an else, this when has to name every payload subtype,
        // since each data class has its own copy. The copy with isRead set to true is what gets
        // written back.
        val updatedNotification = when (notification) {
            is NotificationPayload.ArticleCommentNotification -> notification.copy(isRead = true)
            is NotificationPayload.ArticleNotification -> notification.copy(isRead = true)
            is NotificationPayload.ContentCommentNotification -> notification.copy(isRead = true)
            is NotificationPayload.ContentNotification -> notification.copy(isRead = true)
            is NotificationPayload.EventCommentNotification -> notification.copy(isRead = true)
            is NotificationPayload.EventNotification -> notification.copy(isRead = true)
            is NotificationPayload.EventRegistrationResponseNotification ->
                notification.copy(isRead = true)
            is NotificationPayload.PostCommentNotification -> notification.copy(isRead = true)
            is NotificationPayload.PostNotification -> notification.copy(isRead = true)
            is NotificationPayload.LearningNotification -> notification.copy(isRead = true)
            is NotificationPayload.GarriLioNotification -> notification.copy(isRead = true)
        }
        // The read copy goes to LocalNotificationDataSource, a store separate from the
        // notification center store updated above.
        localDataSource.insert(
            organizationId = owner.organizationInfo.id,
            ownerId = owner.currentAccount.id,
            notification = updatedNotification,
        )
    }

    /**
     * entityId may be null. The SOCIAL_ADVOCACY_DASHBOARD filter is the only one that does not
     * read it.
     */
    data class RequestValues(
        val entityId: String?,
        val notificationEntityType: NotificationTargetType,
    ) : UseCase.RequestValues

    /**
     * Success carries no data, so one shared object serves every call.
     */
    object EmptyResponseValue : Cancellable.ResponseValue
}
