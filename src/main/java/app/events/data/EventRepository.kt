/*
 * Loads a single event and changes the user's registration state through the API client, returning
 * domain result types instead of throwing. create asks for a list filtered to one event id and
 * converts the first item; fetch sends the new registration state on the IO dispatcher and reduces
 * every outcome to an ApiResult before mapping it to RegisterEventResult. Failures are mapped to
 * ErrorMessage values from the response body or fixed resources; the context is used only to read
 * HTTP error messages.
 */
package app.events.data

import android.content.Context
import app.api.ApiClient2
import app.api.ApiError
import app.api.ApiResult
import app.monitoring.ErrorFactory
import repository.EventResult
import repository.RegisterEventResult
import repository.Repository
import app.helpers.DispatcherProvider
import app.helpers.HttpErrorParser
import app.error2.LogManager
import app.content13.RegisterState
import app.di3.ResourceIds
import app.util3.ErrorMessage
import com.calvinor.android.http.model.request.EventListRequest
import com.calvinor.android.http.model.request.EventRegisterRequest
import com.calvinor.android.http.model.response.ApiEventListResponse
import com.squareup.moshi.JsonDataException
import event.attendance.toEvent
import event.attendance.toApiStatus
import java.io.IOException
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

/**
 * Repository responsible to connect with different data sources related to event
 * Communicate with network API.
 */
internal class EventRepository(
        private val dispatcherProvider: DispatcherProvider,
        private val apiClient: ApiClient2,
        private val context: Context,
        private val monitor: LogManager
) : Repository {

    /**
     * Success needs both a successful HTTP status and at least one item; a successful response
     * with an empty list still becomes an Error built from the response's error message. Only
     * IOException is caught, reported as the network error resource.
     */
    override fun create(organizationId: String, eventId: String): EventResult {
        return try {
            val eventsListResponse = apiClient.fetchTagsByIds(EventListRequest(organizationId = organizationId, eventIds = listOf(eventId)))
            // The body is read before the status check, so it is null on unsuccessful responses
            // and the else branch handles that case.
            val event = (eventsListResponse.body() as ApiEventListResponse?)?.items?.firstOrNull()
            if (eventsListResponse.isSuccessful && event != null) {
                EventResult.Success(event.toEvent())
            } else {
                EventResult.Error(ErrorMessage.FACTORY.create(eventsListResponse.errorMessage(context)))
            }
        } catch (e: IOException) {
            EventResult.Error(ErrorMessage.FACTORY.fromResId(ResourceIds.errorNetwork))
        }
    }

    override suspend fun fetch(organizationId: String, eventId: String, registerRequest: RegisterState): RegisterEventResult {
        val eventRegisterRequest = EventRegisterRequest(
                organizationId = organizationId,
                eventId = eventId,
                newState = registerRequest.toApiStatus()
        )
        // The call runs on the IO dispatcher and every failure is logged with Timber before being
        // classified into ApiResult.
        val apiResult = withContext(dispatcherProvider.io()) {
            try {
                val response = apiClient.fetchUserStatus(eventRegisterRequest)
                // An unsuccessful HTTP response is turned into an HttpException so it is mapped below
                if (response is Response<*> && !response.isSuccessful) {
                    throw HttpException(response)
                }
                ApiResult.Success(response)
            } catch (exception: Throwable) {
                Timber.e(exception)
                // I/O failures become NetworkError; HTTP failures keep the mapped code plus the
                // parsed error body; anything else counts as a server error.
                when (exception) {
                    is IOException -> ApiResult.NetworkError
                    is HttpException -> ApiResult.GenericError(ApiError.fromCode(exception.code()), HttpErrorParser.parseHttpError(exception))
                    is JsonDataException -> {
                        // Malformed JSON is also reported to the monitor, tagged with the Response
                        // class name, before falling back to ServerError.
                        monitor.setListener(ErrorFactory.create(Response::class.java.simpleName, null, exception))
                        ApiResult.ServerError
                    }
                    else -> ApiResult.ServerError
                }
            }
        }
        // Every error variant collapses into RegisterEventResult.Error with its error; a success
        // carries no payload and becomes Completed.
        return when (apiResult) {
            is ApiResult.ErrorResult -> RegisterEventResult.Error(apiResult.error)
            is ApiResult.Success -> RegisterEventResult.Completed
        }
    }

}
