package notification.usecase

import app.account2.OwnerLocalDataSource
import usecase.Cancellable

/** Loads the page of all the signed-in owner's notifications that follows the given cursor. */
class LoadMoreNotificationsUseCase(
    request: RequestValues,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: NotificationCenterLocalDataSource,
) : Cancellable<LoadMoreNotificationsUseCase.RequestValues, LoadMoreNotificationsUseCase.ResponseValue>(request) {

    override fun execute(requestValues: RequestValues) = loadNotificationPage(
        ownerLocalDataSource, remoteDataSource, localDataSource, unreadOnly = false, cursor = requestValues.cursor,
        onLoaded = { onSuccess(ResponseValue(it)) }, onError = { onError(it) },
    )

    data class RequestValues(val cursor: String) : Cancellable.RequestValues

    /** The cursor of the next page, null after the last one. */
    data class ResponseValue(val cursor: String?) : Cancellable.ResponseValue
}
