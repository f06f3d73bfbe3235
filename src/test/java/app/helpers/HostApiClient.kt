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
import app.api.ResultCall
import app.api.UserProfileConverterFactory
import com.calvinor.android.http.model.MoshiConfig
import okhttp3.OkHttpClient
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * ApiClient2 as RetrofitModule.provideHostRetrofit builds it (the profile's converter and the app's Moshi
 * converter, first and last as NetworkModule lists them, ResultCall's call adapter, the client that sends
 * calls to the stored token's cell), over the organisation store it reads.
 */
class HostApiClient(context: Context) {
    val preferences = OrganizationPreferences(context.getSharedPreferences("organization", Context.MODE_PRIVATE))
    val tokens = OrganizationTokenStore(preferences)
    val endpoint = EndpointInterceptor(context, Dispatchers, LocalisationRepository(preferences))
    val hosts = AllowedHosts { listOf(endpoint.buildHeaders().host) }
    val client = ApiClient2(
        baseUrl = endpoint.buildHeaders(),
        converters = listOf(UserProfileConverterFactory(), MoshiConverterFactory.create(MoshiConfig.CALVINOR_MOSHI)),
        callAdapters = listOf(ResultCall.Factory()),
        okHttpClient = ApiHttpClient(OkHttpClient(), AuthTokenInterceptor2(tokens, endpoint), null).client,
        hostProvider = hosts,
    )
}
