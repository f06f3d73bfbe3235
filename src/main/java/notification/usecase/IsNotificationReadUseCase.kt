/*
 * Answers whether a notification is read by asking NotificationRepository directly. The answer is
 * always reported through onSuccess, and no path here calls onError.
 */
package notification.usecase

import app.util3.ErrorMessage
import repository.NotificationRepository
import usecase.Cancellable
import usecase.UseCase

class IsNotificationReadUseCase(
    request: IsNotificationReadUseCase.RequestValues,
    private val notificationRepository: NotificationRepository,
) : UseCase<
    IsNotificationReadUseCase.ResponseValue,
    IsNotificationReadUseCase.RequestValues,
    ErrorMessage,
    >(request) {

    override fun execute(requestValues: RequestValues) {
        isRead(requestValues)
    }

    fun isRead(requestValues: RequestValues) {
        val notificationId = requestValues.notificationId
        val isRead = notificationRepository.isRead(notificationId)
        onSuccess(ResponseValue(isRead))
    }

    data class RequestValues(
        val notificationId: String,
    ) : UseCase.RequestValues

    /**
     * isSuccess carries the read flag returned by the repository, not whether the lookup worked.
     */
    data class ResponseValue(
        val isSuccess: Boolean,
    ) : Cancellable.ResponseValue
}
