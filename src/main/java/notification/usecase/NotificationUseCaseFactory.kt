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
import com.calvinor.android.features.notification.model.NotificationPayload
import com.calvinor.android.features.notification.model.OwnerNotificationData
import task.TaskHandler
import usecase.Cancellable

/**
 * The notification centre's use cases, built by the component with the data sources they share;
 * each member starts its use case on the task handler and gives it back.
 */
class NotificationUseCaseFactory(
    private val systemNotificationUseCase: NotificationUseCaseLegacy,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: LocalNotificationDataSource,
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

    /** The signed-in owner's notifications as the centre's list shows them (the ALL tab); none when no owner is stored. */
    val notificationsLiveData: LiveData<List<NotificationPayload>> =
        ownerLocalDataSource.observeOwner().asLiveData().switchMap { owner ->
            if (owner == null) {
                MutableLiveData(emptyList())
            } else {
                notificationCenterLocalDataSource.observeNotifications(owner.organizationInfo.id, owner.currentAccount.id)
            }
        }

    /** The signed-in owner's unread notifications as the centre's list shows them (the UNREAD tab); none when no owner is stored. */
    val unreadNotificationsLiveData: LiveData<List<NotificationPayload>> =
        ownerLocalDataSource.observeOwner().asLiveData().switchMap { owner ->
            if (owner == null) {
                MutableLiveData(emptyList())
            } else {
                notificationCenterLocalDataSource.observeUnreadNotifications(owner.organizationInfo.id, owner.currentAccount.id)
            }
        }

    /** Hands the use case to the task handler with its callback and gives it back, to be cancelled. */
    private fun <Q : Cancellable.RequestValues, P : Cancellable.ResponseValue, U : Cancellable<Q, P>> start(
        useCase: U,
        callback: Cancellable.Callback<P>?,
    ): U = useCase.also { taskHandler.execute(it, callback) }

    /** The first page of all notifications (the ALL tab). */
    fun fetchUnreadCount(callback: Cancellable.Callback<GetNotificationsUseCase.ResponseValue>?) = start(
        GetNotificationsUseCase(ownerLocalDataSource, remoteDataSource, notificationCenterLocalDataSource),
        callback,
    )

    /**
     * Refreshes the signed-in owner's unread count, so [cursorLiveData] shows it, then loads the
     * first page of unread notifications (the UNREAD tab); the home screen asks with no callback.
     */
    fun fetchNotificationsPage(callback: Cancellable.Callback<GetUnreadNotificationsUseCase.ResponseValue>?) = start(
        GetUnreadNotificationsUseCase(ownerLocalDataSource, remoteDataSource, notificationCenterLocalDataSource),
        callback,
    )

    /** The page of all notifications after the request's cursor. */
    fun loadNotificationList(
        requestValues: LoadMoreNotificationsUseCase.RequestValues,
        callback: Cancellable.Callback<LoadMoreNotificationsUseCase.ResponseValue>?,
    ) = start(
        LoadMoreNotificationsUseCase(requestValues, ownerLocalDataSource, remoteDataSource, notificationCenterLocalDataSource),
        callback,
    )

    /** The page of unread notifications after the request's cursor. */
    fun refreshNotifications(
        request: FetchMoreNotificationsUseCase.RequestValues,
        callback: Cancellable.Callback<FetchMoreNotificationsUseCase.ResponseValue>?,
    ) = start(
        FetchMoreNotificationsUseCase(request, ownerLocalDataSource, remoteDataSource, notificationCenterLocalDataSource),
        callback,
    )

    /** Marks one notification as read (a web page that a notification opened is shown, or the item menu). */
    fun dismissNotification(
        requestValues: DismissNotificationUseCase.RequestValues,
        callback: Cancellable.Callback<DismissNotificationUseCase.ResponseValue>?,
    ) = start(
        DismissNotificationUseCase(
            requestValues, ownerLocalDataSource, remoteDataSource, notificationCenterLocalDataSource, systemNotificationUseCase,
        ),
        callback,
    )

    /** Marks one notification as unread (the item menu). */
    fun markNotificationAsRead(
        requestValues: MarkNotificationAsReadUseCase.MarkReadRequest,
        callback: Cancellable.Callback<MarkNotificationAsReadUseCase.MarkReadResponse>?,
    ) = start(
        MarkNotificationAsReadUseCase(requestValues, ownerLocalDataSource, remoteDataSource, notificationCenterLocalDataSource),
        callback,
    )

    /** Deletes one notification (the item menu). */
    fun fetchNotificationDetails(
        requestValues: MarkAsReadUseCase.RequestValues,
        callback: Cancellable.Callback<MarkAsReadUseCase.ResponseValue>?,
    ) = start(
        MarkAsReadUseCase(requestValues, ownerLocalDataSource, remoteDataSource, notificationCenterLocalDataSource),
        callback,
    )

    /** Marks all notifications as read. */
    fun pushSystemNotification(
        request: MarkNotificationsReadUseCase.MarkNotificationsReadRequest,
        callback: Cancellable.Callback<MarkNotificationsReadUseCase.ResponseValue>?,
    ) = start(
        MarkNotificationsReadUseCase(
            request, ownerLocalDataSource, remoteDataSource, localDataSource, notificationCenterLocalDataSource, systemNotificationUseCase,
        ),
        callback,
    )

    /** Deletes all notifications. */
    fun syncNotifications(
        @Suppress("UNUSED_PARAMETER") request: MarkAllAsReadUseCase.RequestValues,
        callback: Cancellable.Callback<MarkAllAsReadUseCase.ResponseValue>?,
    ) = start(
        MarkAllAsReadUseCase(ownerLocalDataSource, remoteDataSource, notificationCenterLocalDataSource),
        callback,
    )

    /** Marks as read every notification of one entity, or of one target type (the social dashboard). */
    fun markAllAsRead(
        request: MarkEntityNotificationsAsReadUseCase.RequestValues,
        callback: Cancellable.Callback<MarkEntityNotificationsAsReadUseCase.EmptyResponseValue>?,
    ) = start(
        MarkEntityNotificationsAsReadUseCase(
            request, ownerLocalDataSource, remoteDataSource, localDataSource, notificationCenterLocalDataSource, systemNotificationUseCase,
        ),
        callback,
    )
}
