/*
 * Adds a bearer token to outgoing requests and retries once with a refreshed token when the server
 * answers unauthorized. For each request, intercept reads the current token, decides from
 * hostCheckEnabled and the allowed hosts whether to authorize, and then either proceeds unchanged,
 * returns a synthetic error response, or sends the request with an Authorization header. A
 * refreshed token is stored in tokenLocalDataSource before the retry is sent.
 */
package app.api

import api.client.AccessTokenProvider
import api.client.OrganizationTokenProvider
import app.account2.HostProvider
import app.account2.OrganizationTokenLocalDataSource
import app.mapper.map
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * [AuthTokenInterceptor] is a client interceptor that adds an authorization
 * header with a bearer token.
 *
 * @param tokenLocalDataSource The data source that contains the active token.
 */
class AuthTokenInterceptor(
    private val tokenLocalDataSource: OrganizationTokenLocalDataSource,
    private val endpointInterceptor: EndpointInterceptor,
    private val hostCheckEnabled: Boolean,
    private val hostProvider: HostProvider,
    private val getAccessToken: AccessTokenProvider,
    private val refreshAccessToken: OrganizationTokenProvider,
) : Interceptor {

    private fun Request.withAuthorization(token: String) = this
        .newBuilder()
        .header("Authorization", HeaderUtils.bearerHeader(token))
        .build()

    /**
     * Builds a response locally, without a network call, carrying ApiError.INTERNAL_FAKE_ERROR's
     * code, an empty JSON object body, and the original request.
     */
    private fun buildInternalErrorResponse(chain: Interceptor.Chain): Response = Response
        .Builder()
        .code(ApiError.INTERNAL_FAKE_ERROR.code)
        .protocol(Protocol.HTTP_2)
        .message("Internal error, missing credential")
        .body("{}".toResponseBody("application/json".toMediaType()))
        .request(chain.request())
        .build()

    override fun intercept(chain: Interceptor.Chain): Response {

        val requestBuilder = chain.request()

        val token = getAccessToken()

        // When hostCheckEnabled is true every request takes the authorized path; when it is false
        // only requests whose host is in the allowed list do, and the rest go through untouched.
        if (hostCheckEnabled || requestBuilder.url.host in hostProvider.getAllowedHosts()) {

            if (token == null) {
                // Without a token, a request to the host configured in endpointInterceptor gets
                // the synthetic error response; requests to other hosts proceed without an
                // Authorization header.
                return if (requestBuilder.url.host == endpointInterceptor.buildHeaders().host) {
                    buildInternalErrorResponse(chain)
                } else {
                    chain.proceed(requestBuilder)
                }
            }

            val response = chain.proceed(requestBuilder.withAuthorization(token))

            // On an unauthorized code the token is refreshed once; if refresh yields null, the
            // original response is returned as is.
            if (response.code == ApiError.UNAUTHORIZED.code) {

                val refreshedOrganizationToken = refreshAccessToken()?.map()
                if (refreshedOrganizationToken != null) {
                    // The first response is closed before the chain is called again, which OkHttp
                    // requires for a second proceed.
                    response.close()

                    tokenLocalDataSource.setOrganizationToken(refreshedOrganizationToken)

                    return chain.proceed(requestBuilder.withAuthorization(refreshedOrganizationToken.token))
                }
            }

            return response
        }

        return chain.proceed(requestBuilder)
    }
}
