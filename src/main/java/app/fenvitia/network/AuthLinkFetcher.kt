package app.fenvitia.network

import api.client.ApiClient
import api.client.ApiRequestBuilder
import app.error.RequestContext
import app.network.error.ApiException2
import app.error.ErrorItem
import fenvitia.api.ApiGetAuthenticationLinkResponse
import fenvitia.api.ConnectorAuthorization
import io.ktor.serialization.JsonConvertException
import java.io.IOException

/** Fetches the authentication link of a connector from the network. */
class AuthLinkFetcher(
    private val network: ApiClient
) : AuthLinkProvider {

    /**
     * Never throws an ApiException2; those come back as Failure. Errors thrown while building the
     * request are not caught here.
     */
    override suspend fun getAuthLink(
        requestContext: RequestContext,
        connectorId: String,
        redirectUri: String
    ): AuthLinkResult {
        // Built before the try, so a failure here is not turned into a Failure.
        val request = ConnectorAuthorization
            .buildAuthorizeRequest(requestContext.baseUrl, connectorId, redirectUri)
        return try {
            val requestBuilder = ApiRequestBuilder(
                network.environment.environmentUrl,
                network.jwtStorage,
                request,
                network.userAgent,
                network.userLanguage,
            )
            // A new client is created for each call.
            val client = network.createHttpClient(null)
            // Every failure of the call itself is turned into an ApiException2.
            val response = try {
                requestBuilder.execute<ApiGetAuthenticationLinkResponse>(client = client)
            } catch (e: JsonConvertException) {
                throw ApiException2.JsonConvert("JsonConvertException: ${e.message}", e.cause?.message)
            } catch (e: IOException) {
                throw ApiException2.NoConnection("NoConnectionException: ${e.message}", e.cause?.message)
            } catch (e: ApiException2) {
                // Rethrown unchanged so the generic Exception branch below does not wrap it as
                // Unknown.
                throw e
            } catch (e: Exception) {
                // Anything else, including unexpected runtime errors, becomes Unknown and then a
                // Failure.
                throw ApiException2.Unknown("UnknownException: ${e.message}", e.cause?.message)
            }
            AuthLinkResult.Success(response.link)
        } catch (e: ApiException2) {
            // Maps the exception's code, message and info onto the error shown to the caller.
            AuthLinkResult.Failure(
                ErrorItem(
                    code = e.code,
                    title = e.message,
                    description = e.info
                )
            )
        }
    }
}
