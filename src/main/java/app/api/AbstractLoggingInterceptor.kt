package app.api

import android.os.SystemClock
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/**
 * Base [Interceptor] implementation for logging operations.
 */
abstract class AbstractLoggingInterceptor : Interceptor {
    /**
     * Notify listeners that a new request is being made.
     *
     * @param requestId The request unique identifier.
     * @param method The HTTP method used for this request.
     * @param url The request URL used for this request.
     * @param headers The list of headers sent with this request.
     * @param body The HTTP request body.
     * @param contentType The HTTP request body content type.
     */
    protected abstract fun onRequest(
        requestId: Int,
        method: String,
        url: HttpUrl,
        headers: Map<String, String?>,
        body: BodyState,
        contentType: MediaType?
    )

    /**
     * Notify listeners that a new response was received for the [requestId]
     *
     * @param requestId The request unique identifier.
     * @param statusCode The HTTP response status code for this request.
     * @param url The request URL used for this request.
     * @param headers The list of headers received with this response.
     * @param body The HTTP response body.
     * @param contentType The HTTP response body content type.
     * @param durationMillis The duration of the request.
     */
    protected abstract fun onResponse(
        requestId: Int,
        statusCode: Int,
        url: HttpUrl,
        headers: Map<String, String?>,
        body: BodyState,
        contentType: MediaType?,
        durationMillis: Long
    )

    /**
     * Shared by all calls. getAndIncrement gives each exchange its own id, which pairs its
     * onRequest with its onResponse.
     */
    private val requestCounter = AtomicInteger(0)

    /**
     * Only the subtype "json" matches. For example, application/json is buffered, but
     * "application/vnd.api+json" has subtype "vnd.api+json" and is not.
     */
    private fun isJsonMediaType(contentType: MediaType?): Boolean {
        return contentType != null && "json" == contentType.subtype
    }

    private fun prepareRequest(id: Int, request: Request): Request {
        val body = request.body
        val contentType: MediaType?
        val state: BodyState
        var nextRequest = request

        if (body != null) {
            contentType = body.contentType()

            if (isJsonMediaType(contentType)) {
                // The body is copied into memory and the request is rebuilt on those bytes, so the
                // bytes logged and the bytes sent are the same.
                val buffer = Buffer()
                body.writeTo(buffer)

                val bodyBytes = buffer.readByteArray()
                val requestBody = bodyBytes.toRequestBody(contentType)
                buffer.clear()

                state = BodyState.BodyBytes(bodyBytes)
                nextRequest = nextRequest.newBuilder()
                    .method(nextRequest.method, requestBody)
                    .build()
            } else {
                state = if (body.contentLength() == 0L) BodyState.BodyPending else BodyState.BodyEmpty
            }
        } else {
            contentType = null
            state = BodyState.BodyPending
        }

        onRequest(id, nextRequest.method, nextRequest.url, nextRequest.headers.asMap(), state, contentType)
        return nextRequest
    }

    private fun prepareResponse(id: Int, response: Response, duration: Long): Response {
        val body = response.body
        val state: BodyState
        val contentType: MediaType?
        var nextResponse = response

        if (body != null) {
            contentType = body.contentType()

            if (isJsonMediaType(contentType)) {
                // bytes() reads the whole body and closes it. The response is rebuilt on the same
                // bytes so that later readers still get the content.
                val bodyBytes = body.bytes()
                val responseBody = bodyBytes.toResponseBody(contentType)

                state = BodyState.BodyBytes(bodyBytes)
                nextResponse = nextResponse.newBuilder()
                    .body(responseBody)
                    .build()
            } else {
                state = if (body.contentLength() == 0L) BodyState.BodyPending else BodyState.BodyEmpty
            }
        } else {
            contentType = null
            state = BodyState.BodyPending
        }

        onResponse(id, nextResponse.code, nextResponse.request.url, nextResponse.headers.asMap(), state, contentType, duration)
        return nextResponse
    }

    /**
     * TreeMap sorts entries by name. Headers.get returns only the last value of a repeated header,
     * so earlier values are dropped.
     */
    private fun Headers.asMap(): Map<String, String?> {
        val headers = TreeMap<String, String?>()
        for (header in this.names()) {
            headers[header] = this[header]
        }
        return headers
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The id is taken before onRequest, so the same id reaches both callbacks even when calls
        // run in parallel.
        val requestId = requestCounter.getAndIncrement()
        val request = prepareRequest(requestId, chain.request())

        // Timing starts after onRequest returns, so listener work is not counted. elapsedRealtime
        // is not affected by wall-clock changes.
        val start = SystemClock.elapsedRealtime()
        val response = chain.proceed(request)
        val duration = SystemClock.elapsedRealtime() - start

        return prepareResponse(requestId, response, duration)
    }
}
