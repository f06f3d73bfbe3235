/*
 * Loads WebView resources through OkHttp with the bearer token interceptor added. A WebView
 * request is rebuilt as a bodiless OkHttp request and run synchronously. The result is returned as
 * a WebResourceResponse, which carries the status and headers only when ApiError.fromCode maps the
 * code to an error. Returning null leaves the load to WebView.
 */
package app.api

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import java.io.IOException
import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request

class WebViewResourceLoader(baseOkHttpClient: OkHttpClient, bearerTokenInterceptor: AuthTokenInterceptor) {

    /**
     * newBuilder appends the interceptor to those already on the base client.
     */
    private val okHttpClient = baseOkHttpClient.newBuilder()
        .addInterceptor(bearerTokenInterceptor)
        .build()

    fun shouldInterceptRequest(request: WebResourceRequest): WebResourceResponse? {
        // Request.Builder.url also throws IllegalArgumentException for a URL that is not http or
        // https, so those are left to WebView too.
        val okRequest = try {
            Request.Builder()
                .url(request.url.toString())
                .method(request.method, null)
                .headers(request.requestHeaders.toHeaders())
                .build()
        } catch (ignore: IllegalArgumentException) {
            // A request that cannot be rebuilt without its body is left for WebView to load itself.
            return null
        }

        return try {
            // execute() blocks the calling thread until the response headers arrive.
            val response = okHttpClient.newCall(okRequest).execute()
            val errorFamily = ApiError.fromCode(response.code)
            // OkHttp matches header names case-insensitively, and "text/plain" is used when the
            // header is absent.
            val contentEncoding: String? = response.header(
                "content-type",
                "text/plain"
            )
            val contentCharset: String? = response.body?.contentType()?.charset()?.name()

            if (errorFamily == null) {
                WebResourceResponse(
                    contentEncoding,
                    contentCharset,
                    response.body?.byteStream()
                )
            } else {
                // The status code, reason phrase and headers are passed only on this path.
                WebResourceResponse(
                    contentEncoding,
                    contentCharset,
                    response.code,
                    errorFamily.reasonPhrase,
                    response.headers.toMap(),
                    response.body?.byteStream()
                )
            }
        } catch (ignore: IOException) {
            // A network failure also returns null, leaving the load to WebView.
            null
        }
    }
}
