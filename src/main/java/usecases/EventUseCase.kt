/*
 * Event registration is written locally by two paths. updatePostStatus stores a post's event
 * status at once, with no owner check and no request. changeRegistration needs a stored owner and
 * sends the change for the owner's organization on the io dispatcher. It stores the status only
 * when the call neither throws nor returns an unsuccessful Response. IOException and HttpException
 * become Failure results with different messages, and any other exception goes to the caller.
 */
package usecases

import app.account2.OwnerLocalDataSource
import app.api.ApiClient2
import app.content13.RegisterState
import app.di3.ResourceIds
import app.helpers.DispatcherProvider
import app.registration.EventLocalDataSource
import app.util3.ErrorMessage
import com.calvinor.android.http.model.request.EventRegisterRequest
import event.attendance.toApiStatus
import java.io.IOException
import kotlinx.coroutines.withContext
import outcomes.Result
import retrofit2.HttpException
import retrofit2.Response

/**
 * The user's registration to events: the status shown on a post's event is stored at once, and a
 * new status is sent to the server for the owner's organization and stored once it is taken.
 */
class EventUseCase(
    private val apiClient: ApiClient2,
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val eventLocalDataSource: EventLocalDataSource,
    private val dispatcherProvider: DispatcherProvider,
) {
    fun updatePostStatus(postId: String, eventId: String, status: RegisterState) {
        eventLocalDataSource.updatePostEventRegistration(postId, eventId, status)
    }

    suspend fun changeRegistration(eventId: String, status: RegisterState): Result =
        withContext(dispatcherProvider.io()) {
            // With no stored owner, nothing is sent or stored and NoOwner is returned.
            val owner = ownerLocalDataSource.getOwner() ?: return@withContext Result.NoOwner
            val request = EventRegisterRequest(
                organizationId = owner.organizationInfo.id,
                eventId = eventId,
                newState = status.toApiStatus(),
            )
            try {
                val response = apiClient.fetchUserStatus(request)
                // An unsuccessful reply is turned into an HttpException so it reaches the
                // generic-error catch and skips the local write; a return value that is not a
                // Response skips this check.
                if (response is Response<*> && !response.isSuccessful) {
                    throw HttpException(response)
                }
                // The local status changes only after the server call got through, so a failure
                // leaves the previously stored status in place.
                eventLocalDataSource.updateEventRegistration(eventId, status)
                Result.Pending
            } catch (exception: IOException) {
                Result.Failure(ErrorMessage.FACTORY.create(ResourceIds.errorNetwork))
            } catch (exception: HttpException) {
                Result.Failure(ErrorMessage.FACTORY.create(ResourceIds.genericError))
            }
        }
}
