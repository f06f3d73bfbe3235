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
import task.TaskHandler

/**
 * The notification centre's use cases, built by the component with the data sources they share.
 * The request members (pages, read, dismiss, sync) wait for NotificationPayload and their use
 * cases.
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
}
