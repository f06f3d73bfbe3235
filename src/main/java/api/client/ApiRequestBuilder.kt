package api.client

import io.ktor.client.plugins.auth.AuthCircuitBreaker
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.accept
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.http.userAgent

/**
 * Builds the [HttpRequestBuilder] of a [Request]: URL resolution, query parameters,
 * body and headers.
 *
 * @property environmentUrl The environment base URL used as a fallback when no LxC token is available.
 * @property jwtStorage The storage containing the LxC tokens (the JWT specifically).
 * @property endPoint The configuration of the request made.
 * @property userAgent Information about the application.
 * @property userLanguage Information about the user language.
 */
internal class ApiRequestBuilder(
    private val environmentUrl: String,
    private val jwtStorage: StatefulHolder,
    private val endPoint: Request,
    private val userAgent: String,
    private val userLanguage: HttpHeaders
) {

    /**
     * Builds a [Url] from the [endPoint].
     * This is used to get the current LxC url.
     *
     * @param request The configuration of the request made.
     * @return An [Url] object created from the [endPoint].
     */
    private fun buildUrl(request: Request): Url {
        // If the LxC token is locally available we use its cell domain as the fallback
        // base URL. An explicit `request.id` still takes precedence.
        val base = jwtStorage.state?.cellUrl ?: environmentUrl
        // A non-null request.id is parsed as the whole base URL, so it must carry scheme and host;
        // only host, port and protocol are kept from it, and any path it has is dropped.
        return Url(request.id ?: base)
    }

    /**
     * Configures a URL, retrieving the host and the components of the path of the [endPoint]
     * and adds them to the [requestBuilder]
     *
     * @param requestBuilder The builder of the URL.
     */
    private fun configureUrl(requestBuilder: URLBuilder) {
        // Host, port and protocol are copied one by one, so the builder's path and query stay as
        // they are.
        val url = buildUrl(endPoint)
        requestBuilder.host = url.host
        requestBuilder.port = url.port
        requestBuilder.protocol = url.protocol
        // ApiVersion.None adds no segment, so the path starts directly with endPoint.path.
        if (endPoint.version != ApiVersion.None) {
            requestBuilder.appendPathSegments(endPoint.version.value)
        }
        // An empty path adds no segment, which keeps a bare version or root URL from gaining a
        // stray segment.
        if (endPoint.path.isNotEmpty()) {
            requestBuilder.appendPathSegments(endPoint.path)
        }
    }

    /**
     * Converts the request made ([Request]) using the search parameters and headers
     * to the request that will be used to communicate.
     *
     * Requests that are not secure skip the authentication plugin.
     */
    fun buildRequest(): HttpRequestBuilder {
        val callBuilder = HttpRequestBuilder()
        callBuilder.method = endPoint.method

        // The URL is set before query parameters so those parameters land on the resolved host.
        callBuilder.url { configureUrl(this) }
        endPoint.queryParams
            ?.forEach { callBuilder.parameter(it.key, it.value) }
        endPoint.body?.let { callBuilder.setBody(it) }

        // Content type and Accept are JSON for every request, even ones without a body.
        callBuilder.contentType(ContentType.Application.Json)
        callBuilder.accept(ContentType.Application.Json)
        callBuilder.userAgent(userAgent)

        // A secure request with no stored token is sent without an Authorization header.
        if (endPoint.isSecure) {
            jwtStorage.state?.let {
                callBuilder.bearerAuth(it.token)
            }
        }

        // Headers are appended, not set, so an endpoint header with the same name adds a second
        // value instead of replacing these.
        callBuilder.headers.append(endPoint.calvinorVersion.headerName, endPoint.calvinorVersion.headerValue)
        callBuilder.headers.append(userLanguage.name, userLanguage.value)
        endPoint.headers?.forEach {
            callBuilder.headers.append(it.key, it.value)
        }
        // Marking the call with AuthCircuitBreaker keeps the Auth plugin from adding or refreshing
        // credentials on non-secure requests.
        if (!endPoint.isSecure) {
            callBuilder.attributes.put(AuthCircuitBreaker, Unit)
        }
        return callBuilder
    }
}
