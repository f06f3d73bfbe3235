/*
 * Sends social-network OAuth requests through a Retrofit service and also fetches plain pages. The
 * injected client serves fetchPage. A derived copy that neither retries nor follows redirects
 * backs executeRaw and Retrofit, whose base URL comes from buildHeaders(). sendOAuthRequest
 * returns ResultCall's ApiResponse, while fetchPage maps status codes itself.
 */
package app.api

import app.json.fromJsonCalvinor
import app.http.errors.ResponseStatus
import com.calvinor.android.http.model.request.GetSocialNetworkAuthorizeUrlRequest
import com.calvinor.android.http.model.response.MessageResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import java.io.IOException

class ApiClient(converters: List<Converter.Factory>, callAdapters: List<CallAdapter.Factory>, endpointInterceptor: EndpointInterceptor, private val okHttpClient: OkHttpClient) {
    private val baseUrl: String
    /**
     * Declared above init so it already exists when init passes it to Retrofit. With redirects
     * off, redirect responses reach ResultCall unchanged, and its redirection branch returns them
     * as success.
     */
    private val clientWithoutRetries =
        okHttpClient.newBuilder()
            .retryOnConnectionFailure(false)
            .followRedirects(false)
            .build()

    private val api: SocialNetworkOAuthApi

    init {
        val endpointUrl = endpointInterceptor.buildHeaders()
        baseUrl = endpointUrl.toString()
        val retrofitBuilder = Retrofit.Builder().baseUrl(endpointUrl).client(clientWithoutRetries)
        // Retrofit asks factories in the order they were added, so the caller's list order decides
        // which converter wins.
        converters.forEach { retrofitBuilder.addConverterFactory(it) }
        callAdapters.forEach { retrofitBuilder.addCallAdapterFactory(it) }
        api = retrofitBuilder.build().create(SocialNetworkOAuthApi::class.java)
    }

    /**
     * Fetches the page with the default client; when the response isn't successful, its body is parsed
     * as a [MessageResponse].
     */
    fun fetchPage(url: String): ResponseStatus {
        val request = Request.Builder().url(url).get().build()
        val response = okHttpClient.newCall(request).execute()
        val responseStatusCode = response.code
        val networkResponseCode =
            ApiError.fromCode(responseStatusCode)
        // A code that fromCode doesn't know yields null and takes the error branch. The success
        // branch closes the response because its body is never read.
        return if (networkResponseCode != null && networkResponseCode.isSuccess()) {
            response.close()
            ResponseStatus(responseStatusCode)
        } else {
            val jsonResponse = response.body?.string()
            ResponseStatus(responseStatusCode, parseJson(jsonResponse, MessageResponse::class.java) as MessageResponse?)
        }
    }

    /**
     * Executes the request with the client that neither retries nor follows redirects.
     */
    fun executeRaw(url: String): Response {
        val request = Request.Builder().url(url).get().build()
        return clientWithoutRetries.newCall(request).execute()
    }

    @Throws(IOException::class)
    fun sendOAuthRequest(request: GetSocialNetworkAuthorizeUrlRequest): ApiResponse<Unit> =
        api.authorize(request.organizationId, request.socialNetworkId, request.callId).execute()

    /**
     * Null input, or a parse that throws IOException, gives null; other exceptions reach the
     * caller.
     */
    fun parseJson(json: String?, classOfT: Class<*>): Any? =
        json?.let {
            try {
                json.fromJsonCalvinor(classOfT)
            } catch (exception: IOException) {
                null
            }
        }
}
