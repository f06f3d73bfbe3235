/*
 * Rewrites the scheme, host and optional port of every request to the currently selected
 * environment. The environment follows the organization's region: CHINA selects the fallback
 * provider, while WORLD or no region selects the provider built from the context. It is recomputed
 * whenever the region flow emits and whenever the "prefs:endPoint" preference changes.
 * endpointService is volatile because it is written by the IO coroutine and the preference
 * callback while OkHttp threads read it in intercept and buildHeaders.
 */
package app.api

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import app.account2.OrganizationLocalisationLocalDataSource
import app.auth.Region
import app.config5.EndpointServiceFactory
import app.config5.Environment2
import app.helpers.DispatcherProvider
import app.links.DebugPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * [EndpointInterceptor] configure the enpoint dynamically.
 *
 * @param context Context to get the app shared pref.
 */
class EndpointInterceptor(
    private val context: Context,
    dispatcherProvider: DispatcherProvider,
    organizationLocalisationLocalDataSource: OrganizationLocalisationLocalDataSource,
) : Interceptor {

    private val scope = CoroutineScope(dispatcherProvider.io())

    @Volatile
    private var endpointService: Environment2

    /**
     * Last region seen from the flow; null until the first emission, and treated the same as
     * WORLD.
     */
    private var region: Region? = null

    /**
     * Held in a field so a strong reference remains to the listener registered in init.
     */
    private val preferenceListener: OnSharedPreferenceChangeListener =
        OnSharedPreferenceChangeListener { prefs: SharedPreferences, key: String? ->
            this@EndpointInterceptor.onPreferenceChanged(
                prefs,
                key
            )
        }

    init {
        endpointService = EndpointServiceFactory.getProvider(context)
        DebugPrefs.getInstance(context)
            .registerOnSharedPreferenceChangeListener(preferenceListener)
        scope.launch {
            organizationLocalisationLocalDataSource.observeLocalisation().collect { region ->
                this@EndpointInterceptor.region = region
                endpointService = when (region) {
                    Region.CHINA -> EndpointServiceFactory.getFallbackProvider()
                    Region.WORLD, null -> EndpointServiceFactory.getProvider(context)
                }
            }
        }
    }

    private fun onPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key == "prefs:endPoint") {
            endpointService = when (region) {
                Region.CHINA -> EndpointServiceFactory.getFallbackProvider()
                Region.WORLD, null -> EndpointServiceFactory.getProvider(context)
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The volatile field is read once so scheme, host and port all come from the same
        // environment even if it changes during the call.
        val service = endpointService
        val httpUrl = request.url.newBuilder().apply {
            scheme(service.scheme)
            host(service.apiHost)
        }
        // Only a non-null version is applied as the port; otherwise the URL keeps its existing
        // port.
        service.version?.let { version ->
            httpUrl.port(version)
        }
        val newRequest = request.newBuilder()
            .url(httpUrl.build())
            .build()
        return chain.proceed(newRequest)
    }

    /**
     * Returns just the scheme and host of the current environment; AuthTokenInterceptor compares
     * its host with the request host.
     */
    fun buildHeaders(): HttpUrl = with(endpointService) {
        HttpUrl.Builder()
            .scheme(scheme)
            .host(apiHost)
            .build()
    }
}
