/*
 * Wraps LoginApi in a Retrofit instance built from the given base URL, converters, call adapters
 * and OkHttp client. Each public method maps one request model onto one LoginApi call and executes
 * it within the method, returning the resulting ApiResponse to the caller. sendCallback is the one
 * suspend method and returns Retrofit's raw Response. Two instances with different base URLs can
 * coexist, which LoginClientSelector relies on to switch by region.
 */
package app.api

import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.request.GetCookieRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromOrganizationRequest
import com.calvinor.android.http.model.request.IdentityProviderListFromSlugRequest
import com.calvinor.android.http.model.request.LoginRequest
import com.calvinor.android.http.model.request.OrganizationRequest
import com.calvinor.android.http.model.request.OrganizationSendRequest
import com.calvinor.android.http.model.request.OtpTokenRequest
import com.calvinor.android.http.model.request.TokenGetRequest
import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.response.ApiIdentityProviderListResponse
import com.calvinor.android.http.model.response.ApiOrganizationResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenListResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenResponse
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Response
import retrofit2.Retrofit

class LoginClient(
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
        // Retrofit consults converter and call adapter factories in the order added and uses the
        // first that accepts a type, so the list order decides which factory handles a given
        // response type.
        converters.forEach(apiHelper::addConverterFactory)
        callAdapters.forEach(apiHelper::addCallAdapterFactory)
        val retrofit = apiHelper.build()

        // The proxy is created once here and reused by every method.
        loginApi = retrofit.create(LoginApi::class.java)
    }

    suspend fun sendCallback(r: GetCookieRequest): Response<Unit> {

        // The token is turned into a bearer value and sent as the Authorization header of
        // postCallback.
        val cookie = HeaderUtils.bearerHeader(r.token)

        return loginApi.postCallback(r.url, cookie, r.callId)
    }

    @Throws(IOException::class)
    fun getOrganization(organizationRequest: OrganizationRequest): ApiResponse<ApiOrganizationResponse> {

        val response = loginApi.getLoginGuidelines(organizationRequest.idOrSlug)

        return response.execute()
    }

    @Throws(IOException::class)
    fun getToken(request: TokenGetRequest): ApiResponse<ApiOrganizationTokenResponse> {

        // The SSO token is wrapped as a session cookie; for ssoToken "abc" the header becomes
        // Cookie: session=abc.
        val response = loginApi.getToken("session=${request.ssoToken}")

        return response.execute()
    }

    @Throws(IOException::class)
    fun getProvidersByOrganization(
        organizationRequest: IdentityProviderListFromOrganizationRequest,
    ): ApiResponse<ApiIdentityProviderListResponse> {

        val response = loginApi.getProviders(organizationRequest.organizationId)

        return response.execute()
    }

    @Throws(IOException::class)
    fun getUrlsBySlug(request: IdentityProviderListFromSlugRequest): ApiResponse<ApiIdentityProviderListResponse> {

        val response = loginApi.getUrls(request.slug)

        return response.execute()
    }

    @Throws(IOException::class)
    fun loginWithEmail(request: EmailLoginRequest): ApiResponse<ApiOrganizationTokenListResponse> {

        val response = loginApi.loginWithEmail(request)

        return response.execute()
    }

    @Throws(IOException::class)
    fun login(request: LoginRequest): ApiResponse<ApiOrganizationTokenListResponse> {

        // visibility is not passed, so LoginApi's default "mobile" is sent.
        val response = loginApi.login(
            request.code,
            request.providerType,
            request.state,
            request.providerId,
        )

        return response.execute()
    }

    @Throws(IOException::class)
    fun getOtpToken(request: OtpTokenRequest): ApiResponse<ApiOrganizationToken> {

        // tempCode becomes the path segment of v1/otp/{otpCode}.
        val response = loginApi.getOtpToken(request.tempCode)

        return response.execute()
    }

    @Throws(IOException::class)
    fun sendOrganization(request: OrganizationSendRequest): ApiResponse<ApiIdentityProviderListResponse> {

        // Issues the GET v1/organizations lookup by email and returns the identity-provider list
        // it produces.
        val response = loginApi.getOrganizationsByEmail(request.email)

        return response.execute()
    }
}
