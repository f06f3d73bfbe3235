package app.api

import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.GetCookieRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromOrganizationRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromSlugRequest
import com.calvinor.android.http.model.request.LoginRequest
import com.calvinor.android.http.model.request.OrganizationRequest
import com.calvinor.android.http.model.request.OrganizationSendRequest
import com.calvinor.android.http.model.request.OtpRequest
import com.calvinor.android.http.model.request.TokenGetRequest
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Each instance owns its own Retrofit built on the given base URL, so the China and world clients
 * can point to different hosts.
 */
internal class LoginClient(
    baseUrl: HttpUrl,
    converters: List<Converter.Factory>,
    callAdapters: List<CallAdapter.Factory>,
    okHttpClient: OkHttpClient,
) {

    private val loginApi: LoginApi

    init {
        val apiHelper = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
        // Factories are added in list order, and Retrofit uses the first one that accepts a type.
        converters.forEach(apiHelper::addConverterFactory)
        callAdapters.forEach(apiHelper::addCallAdapterFactory)
        val retrofit = apiHelper.build()

        loginApi = RetrofitServices.createOauthService(retrofit)
    }

    suspend fun sendCallback(r: GetCookieRequest): Response<Unit> {

        // The bearer value is sent in the Authorization header, not as a cookie, despite the
        // variable name.
        val cookie = HeaderUtils.bearerHeader(r.token)

        return loginApi.postCallback(r.url, cookie, r.callId)
    }

    @Throws(IOException::class)
    fun getOrganization(request: OrganizationRequest): ApiResponse {

        val response = loginApi.getLoginGuidelines(request.organizationIdOrSlug)

        // execute() is synchronous and blocks the calling thread until the response arrives.
        return response.execute()
    }

    @Throws(IOException::class)
    fun getToken(request: TokenGetRequest): ApiResponse {

        // The session token is sent as the "session" cookie.
        val response = loginApi.getToken("session=${request.sessionToken}")

        return response.execute()
    }

    @Throws(IOException::class)
    fun getProvidersByOrganization(
        request: IdentityProviderListFromOrganizationRequest,
    ): ApiResponse {

        val response = loginApi.getProviders(request.organizationId)

        return response.execute()
    }

    @Throws(IOException::class)
    fun getUrlsBySlug(request: IdentityProviderListFromSlugRequest): ApiResponse {

        val response = loginApi.getUrls(request.slug)

        return response.execute()
    }

    @Throws(IOException::class)
    fun loginWithEmail(request: EmailLoginRequest): ApiResponse {

        val response = loginApi.loginWithEmail(request)

        return response.execute()
    }

    @Throws(IOException::class)
    fun login(request: LoginRequest): ApiResponse {

        val response = loginApi.login(
            request.code,
            request.providerType,
            request.state,
            request.providerId,
        )

        return response.execute()
    }

    @Throws(IOException::class)
    fun getOtpToken(request: OtpRequest): ApiResponse {

        val response = loginApi.getOtpToken(request.otpCode)

        return response.execute()
    }

    @Throws(IOException::class)
    fun sendOrganization(organizationSendRequest: OrganizationSendRequest): ApiResponse {

        // Looks up organizations by email through the GET v1/organizations endpoint.
        val response = loginApi.getOrganizationsByEmail(organizationSendRequest.email)

        return response.execute()
    }
}
