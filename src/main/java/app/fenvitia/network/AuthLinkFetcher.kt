/*
 * Requests a connector's authorization link for the organization in the request context and wraps
 * the outcome in an AuthLinkResult. getAuthLink builds the authorize request and an
 * ApiRequestBuilder from the ApiClient's environment title, JWT storage, user agent and language.
 * It runs the request on a fresh HTTP client and decodes the body as
 * ApiGetAuthenticationLinkResponse. Call failures are mapped to ApiException2 subtypes, which the
 * outer try turns into a Failure carrying the exception's code, message and info.
 */
package app.fenvitia.network

import api.client.ApiClient
import api.client.ApiRequestBuilder
import app.error.RequestContext
import app.network.error.ApiException2
import app.error.ErrorItem
import fenvitia.api.ApiGetAuthenticationLinkResponse
import fenvitia.api.buildAuthorizeRequest
import io.ktor.client.call.body
import io.ktor.client.statement.HttpStatement
import io.ktor.serialization.JsonConvertException
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/** Fetches the authentication link of a connector from the network. */
class AuthLinkFetcher(
    private val network: ApiClient
) : FenviTiaRemoteDataSource {

    override suspend fun getAuthLink(
        requestContext: RequestContext,
        connectorId: String,
        redirectUri: String
    ): AuthLinkResult {
        val request = buildAuthorizeRequest(requestContext.organizationId, connectorId, redirectUri)
        return try {
            val requestBuilder = ApiRequestBuilder(
                network.environment.title,
                network.jwtStorage,
                request,
                network.userAgent,
                network.userLanguage,
            )
            // Each call creates its own client, and the finally block below closes it on success
            // and failure alike.
            val client = network.createHttpClient(null)
            // Every failure of the call itself is turned into an ApiException2.
            val response = try {
                HttpStatement(requestBuilder.buildRequest(), client).execute().body<ApiGetAuthenticationLinkResponse>()
            } catch (e: JsonConvertException) {
                throw ApiException2.JsonConvertException("JsonConvertException: ${e.message}", e.cause?.message)
            } catch (e: IOException) {
                throw ApiException2.ConnectionException("NoConnectionException: ${e.message}", e.cause?.message)
            } catch (e: ApiException2) {
                throw e
            } catch (e: CancellationException) {
                // This clause must stay before the generic Exception clause, or coroutine
                // cancellation would be reported as an UnknownException Failure instead of
                // propagating.
                throw e
            } catch (e: Exception) {
                throw ApiException2.UnknownException("UnknownException: ${e.message}", e.cause?.message)
            } finally {
                client.close()
            }
            AuthLinkResult.Success(response.link)
        } catch (e: ApiException2) {
            // Only ApiException2 becomes a Failure; any other exception thrown while building the
            // request builder or client propagates to the caller.
            AuthLinkResult.Failure(
                ErrorItem(
                    errorCode = e.code,
                    errorMessage = e.message,
                    errorInfo = e.info
                )
            )
        }
    }
}
