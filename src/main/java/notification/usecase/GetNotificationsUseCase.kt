package notification.usecase

import app.account2.OwnerLocalDataSource
import usecase.Cancellable

/** Loads the first page of all the signed-in owner's notifications into the centre. */
class GetNotificationsUseCase(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val remoteDataSource: RemoteNotificationDataSource,
    private val localDataSource: NotificationCenterLocalDataSource,
) : Cancellable<GetNotificationsUseCase.RequestValues, GetNotificationsUseCase.ResponseValue>(RequestValues) {

    override fun execute(requestValues: RequestValues) = loadNotificationPage(
        ownerLocalDataSource, remoteDataSource, localDataSource, unreadOnly = false, cursor = null,
        onLoaded = { onSuccess(ResponseValue(it)) }, onError = { onError(it) },
    )

    object RequestValues : Cancellable.RequestValues

    /** The cursor of the next page, null when there is none. */
    data class ResponseValue(val cursor: String?) : Cancellable.ResponseValue
}
