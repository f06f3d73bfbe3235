package app.events5

import api.client.ApiClient
import api.client.ApiRequestBuilder
import api.client.Request
import app.error.RequestContext
import app.event.mapping.toEvent
import app.events.api.ApiFetchEventsResponse
import app.events.api.createEventsRequest
import app.network.error.ApiException2
import event.Event
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

class EventsFetcher(
    private val network: ApiClient,
) : TaskRunner {

    override suspend fun execute(
        requestContext: RequestContext,
        ids: List<String>,
    ): FetchEventsResult {
        val apiRequest = createEventsRequest(
            organizationId = requestContext.organizationId,
            eventIds = ids
        )
        // Only ApiException2 is caught, because send() wraps every other exception except cancellation into it.
        val response = try {
            send(apiRequest)
        } catch (e: ApiException2) {
            return FetchEventsResult.Error(e.code, e.message, e.info)
        }

        val eventList = mutableListOf<Event>()
        // A null items list and items that toEvent maps to null are both skipped, so
        // they never cause an error.
        response.items?.forEach { mappedItem ->
            mappedItem.toEvent()?.let { event ->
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

    @Throws(ApiException2::class)
    private suspend fun send(apiRequest: Request): ApiFetchEventsResponse {
        val requestBuilder = ApiRequestBuilder(
            network.environment.title,
            network.jwtStorage,
            apiRequest,
            network.userAgent,
            network.userLanguage
        )
        // A new HTTP client is created for every call and is closed when the call ends.
        val client = network.createHttpClient(null)
        try {
            val httpCall = requestBuilder.buildRequest()

            // Non-ApiException2 failures here and in body() are converted below, so callers see
            // only ApiException2 or cancellation.
            val call = HttpStatement(httpCall, client).execute()
            return call.body<ApiFetchEventsResponse>()

        } catch (e: JsonConvertException) {
            throw ApiException2.JsonConvertException(
                "JsonConvertException: ${e.message}",
                e.cause?.message
            )
        } catch (e: IOException) {
            throw ApiException2.ConnectionException(
                "NoConnectionException: ${e.message}",
                e.cause?.message
            )
        } catch (e: ApiException2) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw ApiException2.UnknownException(
                "UnknownException: ${e.message}",
                e.cause?.message
            )
        } finally {
            client.close()
        }
    }
}
