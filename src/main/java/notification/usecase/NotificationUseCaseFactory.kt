package notification.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.account2.OwnerLocalDataSource
import app.base2.NotificationChannelHelper
import app.caching.TopicRepository
import app.subscriptions.SyncConfig
import com.calvinor.android.features.notification.model.OwnerNotificationData
import task.TaskHandler
import usecase.Cancellable

/**
 * The notification centre's use cases, built by the component with the data sources they share.
 * The request members (read, dismiss, sync) wait for their use cases.
 */
class NotificationUseCaseFactory(
    private val systemNotificationUseCase: NotificationUseCaseLegacy,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val syncConfig: SyncConfig,
    private val notificationCenterLocalDataSource: NotificationCenterLocalDataSource,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val notificationChannelHelper: NotificationChannelHelper,
    private val topicRepository: TopicRepository,
    private val taskHandler: TaskHandler,
) {
    /** The signed-in owner's unread count as the badge shows it; null when no owner is stored. */
    val cursorLiveData: LiveData<String?> =
        ownerLocalDataSource.observeOwner().asLiveData().switchMap { owner ->
            if (owner == null) {
                MutableLiveData(null)
            } else {
                notificationCenterLocalDataSource
                    .observeOwnerNotificationData(owner.organizationInfo.id, owner.currentAccount.id)
                    .map { it?.unreadNotificationsCount }
            }
        }

    /**
     * Asks the server for the signed-in owner's unread count and stores it, so [cursorLiveData]
     * shows it; the count's text or the error reaches the callback when one is given. The page of
     * unread notifications itself waits for the centre's paging middlewares, which read it.
     */
    fun fetchNotificationsPage(callback: Cancellable.Callback<String>?) {
        val owner = ownerLocalDataSource.getOwner() ?: return
        val organizationId = owner.organizationInfo.id
        val ownerId = owner.currentAccount.id
        when (val result = remoteDataSource.getUnreadCount(organizationId, ownerId)) {
            is UnreadCountResult.UnreadCountSuccessResult -> {
                notificationCenterLocalDataSource.saveOwnerNotificationData(
                    organizationId,
                    ownerId,
                    OwnerNotificationData(result.unreadCount),
                )
                callback?.onSuccess(result.unreadCount)
            }
            is UnreadCountResult.UnreadCountErrorResult ->
                callback?.onError(result.errorMessage.text.orEmpty())
        }
    }
}
