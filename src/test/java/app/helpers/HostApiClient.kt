package app.helpers

import android.content.Context
import app.account.LocalisationRepository
import app.account.OrganizationPreferences
import app.account.OrganizationTokenStore
import app.api.AllowedHosts
import app.api.ApiClient2
import app.api.ApiHttpClient
import app.api.AuthTokenInterceptor2
import app.api.EndpointInterceptor
import app.api.NetworkModule

/**
 * ApiClient2 as the component's RetrofitModule.provideHostRetrofit builds it from NetworkModule (the base
 * URL of the endpoint, its converters over the app's Moshi, its call adapters, its HTTP client with the
 * interceptor that sends calls to the stored token's cell), over the organisation store it reads.
 */
class HostApiClient(context: Context) {
    val preferences = OrganizationPreferences(context.getSharedPreferences("organization", Context.MODE_PRIVATE))
    val tokens = OrganizationTokenStore(preferences)
    val endpoint = EndpointInterceptor(context, Dispatchers, LocalisationRepository(preferences))
    val hosts = AllowedHosts { listOf(endpoint.buildHeaders().host) }
    private val network = NetworkModule()
    val client = ApiClient2(
        baseUrl = network.provideBaseUrl(endpoint),
        converters = network.provideConverterFactories(network.provideMoshi()),
        callAdapters = network.provideCallAdapterFactories(),
        okHttpClient = ApiHttpClient(network.provideOkHttpClient(context, EnglishLanguages), AuthTokenInterceptor2(tokens, endpoint), null).client,
        hostProvider = hosts,
    )
}
