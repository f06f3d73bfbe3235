/*
 * Builds the login and API clients: two LoginClient variants whose base URL holds only a scheme
 * and login host from EndpointServiceFactory, a LoginClientSelector given both a default and a
 * China LoginClient, ApiHttpClient wrappers with or without the bearer token interceptor, and an
 * ApiClient2 on a given base URL. Each method creates a new object per call and keeps no state.
 * Every Retrofit client uses the ApiHttpClient passed in, so the caller's choice of wrapper
 * decides whether its requests carry the bearer token.
 */
package app.api

import android.content.Context
import app.config5.EndpointServiceFactory
import app.helpers.DispatcherProvider
import app.account2.HostProvider
import app.account2.OrganizationLocalisationLocalDataSource
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter

class RetrofitModule {

    fun provideRetrofit(
        context: Context,
        converters: List<@JvmSuppressWildcards Converter.Factory>,
        callAdapters: List<@JvmSuppressWildcards CallAdapter.Factory>,
        calviNorOkHttpClient: ApiHttpClient
    ): LoginClient {
        val url = EndpointServiceFactory
            .getProvider(context)
            .let { endpoint ->
                HttpUrl.Builder()
                    .scheme(endpoint.scheme)
                    .host(endpoint.loginHost)
                    .build()
            }
        // The OkHttp client comes from the given ApiHttpClient, so its interceptors apply to login
        // calls.
        return LoginClient(
            baseUrl = url,
            converters = converters,
            callAdapters = callAdapters,
            okHttpClient = calviNorOkHttpClient.client
        )
    }

    /**
     * Builds the same LoginClient as provideRetrofit, but takes its endpoint from
     * getFallbackProvider, which needs no Context.
     */
    fun provideRetrofitWithoutContext(
        converters: List<@JvmSuppressWildcards Converter.Factory>,
        callAdapters: List<@JvmSuppressWildcards CallAdapter.Factory>,
        calviNorOkHttpClient: ApiHttpClient
    ): LoginClient {
        val url = EndpointServiceFactory
            .getFallbackProvider()
            .let { endpoint ->
                HttpUrl.Builder()
                    .scheme(endpoint.scheme)
                    .host(endpoint.loginHost)
                    .build()
            }
        return LoginClient(
            baseUrl = url,
            converters = converters,
            callAdapters = callAdapters,
            okHttpClient = calviNorOkHttpClient.client
        )
    }

    /**
     * Both login clients have the same type, so the caller must pass the China instance as the
     * last argument.
     */
    fun provideLoginRepository(
        dispatcherProvider: DispatcherProvider,
        organizationLocalisationLocalDataSource: OrganizationLocalisationLocalDataSource,
        loginClient: LoginClient,
        loginClientForChina: LoginClient
    ): LoginClientProvider {
        // Returned through the LoginClientProvider type, so callers see only that interface.
        return LoginClientSelector(
            dispatcherProvider = dispatcherProvider,
            organizationLocalisationLocalDataSource = organizationLocalisationLocalDataSource,
            loginClient = loginClient,
            loginClientChina = loginClientForChina
        )
    }

    /**
     * Passes no bearer token interceptor, unlike provideCalviNorOkHttpClientWithAuth. Both wrap the
     * same OkHttpClient and cell URL interceptor.
     */
    fun provideCalviNorOkHttpClient(
        okHttpClient: OkHttpClient,
        cellUrlInterceptor: AuthTokenInterceptor2
    ): ApiHttpClient {
        // A null authTokenInterceptor means this wrapper adds no bearer token.
        return ApiHttpClient(
            baseOkHttpClient = okHttpClient,
            authTokenInterceptor2 = cellUrlInterceptor,
            authTokenInterceptor = null
        )
    }

    fun provideHostRetrofit(
        baseUrl: HttpUrl,
        converters: List<@JvmSuppressWildcards Converter.Factory>,
        callAdapters: List<@JvmSuppressWildcards CallAdapter.Factory>,
        calviNorOkHttpClient: ApiHttpClient,
        hostProvider: HostProvider
    ): ApiClient2 {
        // Builds the same ApiClient2 as ApiModule.provideApiRetrofit for the same arguments.
        return ApiClient2(
            baseUrl = baseUrl,
            converters = converters,
            callAdapters = callAdapters,
            okHttpClient = calviNorOkHttpClient.client,
            hostProvider = hostProvider
        )
    }

    /**
     * Differs from provideCalviNorOkHttpClient only in passing the bearer token interceptor.
     */
    fun provideCalviNorOkHttpClientWithAuth(
        okHttpClient: OkHttpClient,
        cellUrlInterceptor: AuthTokenInterceptor2,
        bearerTokenInterceptor: AuthTokenInterceptor
    ): ApiHttpClient {
        return ApiHttpClient(
            baseOkHttpClient = okHttpClient,
            authTokenInterceptor2 = cellUrlInterceptor,
            authTokenInterceptor = bearerTokenInterceptor
        )
    }
}
