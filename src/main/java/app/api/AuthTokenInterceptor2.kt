/*
 * Moves requests aimed at the endpoint host onto the organization's cell URL from the stored
 * token. Each request's host is compared with the endpoint host and with the token's cell host,
 * and requests matching neither pass through as sent. A matching request with no stored token gets
 * a locally built error response. An unparseable cell URL throws.
 */
package app.api

import app.account2.OrganizationTokenLocalDataSource
import app.auth.OrganizationToken
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class AuthTokenInterceptor2(
    private val tokenLocalDataSource: OrganizationTokenLocalDataSource,
    private val endpointInterceptor: EndpointInterceptor,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestHost = request.url.host
        val isEndpoint = requestHost == endpointInterceptor.buildHeaders().host

        val token = tokenLocalDataSource.organizationToken
        // With no token or an unparseable cellUrl this is false, since a null host never equals
        // the request's host.
        val isCell = token?.cellUrl?.toHttpUrlOrNull()?.host == requestHost
        if (isEndpoint || isCell) {
            if (token == null) {
                // no token, request cannot be called.
                if (isCell) return chain.proceed(request)
                return unauthorizedResponse(chain)
            }

            // Cell-host requests keep their URL, and only endpoint-host requests are moved.
            val newRequest = rebuildRequestUrl(request, token)
            return chain.proceed(newRequest)
        } else {
            return chain.proceed(request)
        }
    }

    private fun rebuildRequestUrl(request: Request, organizationToken: OrganizationToken): Request {
        val newRequest = request.newBuilder()

        val cellUrl = organizationToken.cellUrl.toHttpUrlOrNull()
            ?: throw IllegalArgumentException(
                "Invalid cellUrl: ${organizationToken.cellUrl} " +
                    "for organizationId:${organizationToken.organizationId}, " +
                    "organizationName:${organizationToken.organizationName}",
            )

        // When the hosts differ, the request's path and query are moved onto the cell's URL
        if (cellUrl.host != request.url.host) {
            val urlBuilder = cellUrl.newBuilder()

            // Example: path /v2/items and query x=1, on a cell URL whose path is /base, give
            // /base/v2/items?x=1 on the cell's scheme, host and port; the encoded query is copied
            // unchanged so it is not encoded twice.
            for (segment in request.url.pathSegments) {
                urlBuilder.addPathSegment(segment)
            }
            request.url.encodedQuery?.let {
                urlBuilder.encodedQuery(it)
            }
            val newUrl = urlBuilder.build()
            newRequest.url(newUrl)
        }

        return newRequest.build()
    }

    private fun unauthorizedResponse(
        chain: Interceptor.Chain,
    ): Response {
        // Built without calling chain.proceed, so nothing is sent; the "{}" JSON body lets callers
        // parse an empty object.
        return Response.Builder()
            .code(ApiError.INTERNAL_FAKE_ERROR.code)
            .protocol(Protocol.HTTP_2)
            .message("Internal error, missing credential")
            .body("{}".toResponseBody("application/json".toMediaType()))
            .request(chain.request())
            .build()
    }
}
