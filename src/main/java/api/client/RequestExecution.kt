package api.client

import app.network.error.ApiException2
import io.ktor.client.call.body
import io.ktor.client.request.request
import io.ktor.client.statement.HttpResponse
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sends the request with a client built from the ApiClient's settings, closed afterwards, and
 * reads the answer's body as T. Transport and parsing failures are thrown as ApiException2; an
 * error answer of the back end already is one (the client's response validator).
 */
internal suspend inline fun <reified T> ApiClient.executeRequest(request: Request): T {
    val builder = ApiRequestBuilder(environment.title, jwtStorage, request, userAgent, userLanguage)
    val client = createHttpClient(null)
    try {
        return client.request(builder.buildRequest()).body<T>()
    } catch (e: JsonConvertException) {
        throw ApiException2.JsonConvertException("JsonConvertException: " + e.message, e.cause?.message)
    } catch (e: IOException) {
        throw ApiException2.ConnectionException("NoConnectionException: " + e.message, e.cause?.message)
    } catch (e: ApiException2) {
        throw e
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        throw ApiException2.UnknownException("UnknownException: " + e.message, e.cause?.message)
    } finally {
        client.close()
    }
}

/**
 * Sends the request and completes the exchange without reading a body; failures as executeRequest.
 */
internal suspend fun ApiClient.executeUnitRequest(request: Request) {
    executeRequest<HttpResponse>(request)
}
