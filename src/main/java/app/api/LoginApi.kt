/*
 * Retrofit declarations for the login endpoints: identity-provider lookup, email and code login,
 * organization lookup, OTP and session token exchange. Every method except postCallback returns a
 * ResultCall, which LoginClient executes inside its matching method. postCallback is a suspend
 * call returning the raw Retrofit Response, with its target given per call through @Url.
 */
package app.api

import com.calvinor.android.http.model.ApiIdentityProviderType
import com.calvinor.android.http.model.ApiOrganizationToken
import com.calvinor.android.http.model.request.EmailLoginRequest
import com.calvinor.android.http.model.response.ApiIdentityProviderListResponse
import com.calvinor.android.http.model.response.ApiOrganizationResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenListResponse
import com.calvinor.android.http.model.response.ApiOrganizationTokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface LoginApi {

    @GET("v1/urls")
    fun getUrls(
        @Query("slug") slug: String,
    ): ResultCall<ApiIdentityProviderListResponse>

    @GET("v1/providers")
    fun getProviders(
        @Query("organizationId") organizationId: String,
    ): ResultCall<ApiIdentityProviderListResponse>

    @POST("v1/login/email")
    fun loginWithEmail(@Body emailLoginRequest: EmailLoginRequest): ResultCall<ApiOrganizationTokenListResponse>

    /**
     * visibility defaults to "mobile", so it is sent even when the caller passes nothing; Retrofit
     * omits null query values, so state and providerId disappear from the URL when null.
     */
    @GET("v1/login")
    fun login(
        @Query("code") code: String,
        @Query("providerType") providerType: ApiIdentityProviderType,
        @Query("state") state: String? = null,
        @Query("providerId") providerId: String? = null,
        @Query("visibility") visibility: String = "mobile",
    ): ResultCall<ApiOrganizationTokenListResponse>

    /**
     * Looks organizations up by email but is decoded as an identity-provider list.
     */
    @GET("v1/organizations")
    fun getOrganizationsByEmail(
        @Query("email") email: String,
    ): ResultCall<ApiIdentityProviderListResponse>

    @GET("v2/organizations/{organizationIdOrSlug}/login-guidelines")
    fun getLoginGuidelines(
        @Path("organizationIdOrSlug") organizationIdOrSlug: String,
    ): ResultCall<ApiOrganizationResponse>

    @GET("v1/otp/{otpCode}")
    fun getOtpToken(@Path("otpCode") otpCode: String): ResultCall<ApiOrganizationToken>

    /**
     * The cookie string is sent verbatim, so the caller must build the full cookie value.
     */
    @GET("v1/get-token")
    fun getToken(@Header("Cookie") cookie: String): ResultCall<ApiOrganizationTokenResponse>

    @POST
    suspend fun postCallback(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Query("callId") callId: String,
    ): Response<Unit>
}
