package app.events5

import api.client.ApiClient
import api.client.ApiRequestBuilder
import api.client.IApiRequest
import app.error.RequestContext
import app.event.mapping.EventMapper
import app.events.api.ApiFetchEventsResponse
import app.events.api.EventsRequestFactory
import app.network.error.ApiException
import event.Event
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.serialization.JsonConvertException
import java.io.IOException

class EventsFetcher(
    private val network: ApiClient,
) : TaskRunner {

    override suspend fun execute(
        requestContext: RequestContext,
        ids: List<String>,
    ): FetchEventsResult {
        val apiRequest = EventsRequestFactory.createEventsRequest(
            lang = requestContext.getLanguage(),
            eventIds = ids
        )
        // Only ApiException is caught, because send() wraps every other exception into it.
        val response = try {
            send(apiRequest)
        } catch (e: ApiException) {
            return FetchEventsResult.Error(e.code, e.message, e.info)
        }

        val eventList = mutableListOf<Event>()
        // A null items list and items that EventMapper.toEvent maps to null are both skipped, so
        // they never cause an error.
        response.items?.forEach { mappedItem ->
            EventMapper.toEvent(mappedItem)?.let { event ->
                eventList.add(event)
            }
        }

        // Empty covers both an empty response and one where no item could be mapped.
        return if (eventList.isEmpty()) {
            FetchEventsResult.Empty
        } else {
            FetchEventsResult.Success(eventList)
        }
    }

    @Throws(ApiException::class)
    private suspend fun send(apiRequest: IApiRequest<*>): ApiFetchEventsResponse {
        val requestBuilder = ApiRequestBuilder(
            network.environment.apiHost,
            network.jwtStorage,
            apiRequest,
            network.userAgent,
            network.userLanguage
        )
        // A new HTTP client is created for every call and is not closed here.
        val client = network.createHttpClient(null)
        try {
            val httpCall = requestBuilder.buildRequest()

            // Non-ApiException failures here and in body() are converted below, so callers see
            // only ApiException.
            val call = HttpStatement(httpCall, client).execute()
            return call.body<ApiFetchEventsResponse>()

        } catch (e: JsonConvertException) {
            throw ApiException.JsonConvertException(
                "JsonConvertException: ${e.message}",
                e.cause?.message
            )
        } catch (e: IOException) {
            throw ApiException.ConnectionException(
                "NoConnectionException: ${e.message}",
                e.cause?.message
            )
        } catch (e: ApiException) {
            throw e
        } catch (e: Exception) {
            throw ApiException.UnknownException(
                "UnknownException: ${e.message}",
                e.cause?.message
            )
        }
    }
}
