package app.api

import android.content.Context
import app.account2.HostProvider
import app.account2.OrganizationTokenLocalDataSource
import app.core.AppContainer
import app.core.getAuthRepository
import app.core.getUserRepository
import app.helpers.LanguageProvider
import com.calvinor.android.http.model.MoshiConfig
import com.squareup.moshi.Moshi
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.converter.moshi.MoshiConverterFactory

class NetworkModule {

    /**
     * Builds the shared client from the factory, with the language provider passed through.
     */
    fun provideOkHttpClient(context: Context, languageProvider: LanguageProvider) =
        OkHttpClientFactory.createHttpClient(context, languageProvider)

    /**
     * Despite the name, the base URL comes from the endpoint interceptor's buildHeaders() result.
     */
    fun provideBaseUrl(endpointInterceptor: EndpointInterceptor) = endpointInterceptor.buildHeaders()

    fun provideAuthInterceptor(
        tokenLocalDataSource: OrganizationTokenLocalDataSource,
        hostProvider: HostProvider,
        endpointInterceptor: EndpointInterceptor,
        coreToolbox: AppContainer,
    ): AuthTokenInterceptor {
        val authRepository = coreToolbox.getAuthRepository()
        val organizationTokenProvider = coreToolbox.getUserRepository()
        // Request-mode interceptor: hostCheckEnabled is false; the refresh variant below differs
        // only in that flag.
        return AuthTokenInterceptor(
            tokenLocalDataSource = tokenLocalDataSource,
            endpointInterceptor = endpointInterceptor,
            hostCheckEnabled = false,
            hostProvider = hostProvider,
            getAccessToken = authRepository,
            refreshAccessToken = organizationTokenProvider,
        )
    }

    /**
     * Only the ResultCall factory is registered as a call adapter.
     */
    fun provideCallAdapterFactories(): List<CallAdapter.Factory> =
        listOf(ResultCall.Factory())

    /**
     * Retrofit asks converter factories in list order, so the specific wrappers must precede
     * Moshi, which accepts any type and would otherwise shadow them. Each wrapper answers only its
     * own response type, so their order among themselves does not matter.
     */
    fun provideConverterFactories(moshi: Moshi): List<Converter.Factory> =
        listOf(
            UserProfileConverterFactory(),
            ChatTokenConverterFactory(),
            IdentityProviderListConverterFactory(),
            CustomerResponseAdapter(),
            UserResponseAdapter(),
            CommunityResponseAdapter(),
            LinkResponseAdapter(),
            MediaFileResponseAdapter(),
            OrganizationTokenConverterFactory(),
            OrganizationTokenListConverterFactory(),
            PlayVideoConverterFactory(),
            MoshiConverterFactory.create(moshi),
        )

    /**
     * Same interceptor as [provideAuthInterceptor], but in refresh mode (hostCheckEnabled).
     */
    fun provideRefreshInterceptor(
        tokenLocalDataSource: OrganizationTokenLocalDataSource,
        hostProvider: HostProvider,
        endpointInterceptor: EndpointInterceptor,
        coreToolbox: AppContainer,
    ) =
        AuthTokenInterceptor(
            tokenLocalDataSource = tokenLocalDataSource,
            endpointInterceptor = endpointInterceptor,
            hostCheckEnabled = true,
            hostProvider = hostProvider,
            getAccessToken = coreToolbox.getAuthRepository(),
            refreshAccessToken = coreToolbox.getUserRepository(),
        )

    /**
     * Returns the shared Moshi instance, so every caller gets the same adapters.
     */
    fun provideMoshi(): Moshi = MoshiConfig.CALVINOR_MOSHI
}
