/*
 * Resolves the hosts the app uses for API calls, pixel pages, cookies, media upload and an
 * allow-list. It reads two in-memory values plus, for some getters, the host in PreferenceStore.
 * The constructor starts two coroutines on the IO dispatcher that collect the data sources' flows
 * and overwrite the volatile fields on each emission, so getters never suspend. Until a flow first
 * emits, its field is null and the getters return null, an empty string or a shorter list. Each
 * getter lists its candidates in order of precedence and keeps the first non-null one.
 */
package app.account2

import android.net.Uri
import app.auth.Owner
import app.auth.OrganizationToken
import app.content2.PreferenceStore
import app.di3.Constants
import app.helpers.DispatcherProvider
import app.helpers.SafeRunner
import logging.Logger
import strings.UrlNormalizer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class HostConfigRepository(
    private val ownerLocalDataSource: OwnerLocalDataSource,
    private val organizationTokenLocalDataSource: OrganizationTokenLocalDataSource,
    dispatcherProvider: DispatcherProvider,
) : HostProvider {
    @Volatile
    private var siteSettings: Owner? = null

    @Volatile
    private var ownerDetails: OrganizationToken? = null

    private val scope = CoroutineScope(dispatcherProvider.io())

    init {
        scope.launch {
            organizationTokenLocalDataSource.observeChanges().collect(OwnerFlowCollector())
        }
        scope.launch {
            ownerLocalDataSource.observeOwner().collect(SiteSettingsCollector())
        }
    }

    override fun getApiHost(): HostData? {
        // Utility function to parse a url into its host and path segments
        fun parseUri(url: String): HostData {
            return Uri.parse(url).let { uri ->
                uri.pathSegments
                // A URL without a scheme parses with no host, so the raw string becomes the host;
                // "example.org/a" yields host "example.org/a".
                HostData(uri.host ?: url, uri.pathSegments)
            }
        }

        // Reads each field once so the whole call works on one snapshot even if a collector
        // replaces it midway.
        val siteSettings = siteSettings
        val organizationToken = ownerDetails

        // Compile all the host data sources into a list (in order of precedence) and take the first one
        val hosts = listOfNotNull(
            organizationToken?.defaultWebUrl,
            siteSettings?.organizationInfo?.defaultHosts?.resolve(siteSettings?.organizationInfo?.slug),
        )
            .map(::parseUri)
            .firstOrNull()

        return hosts.also {
            if(it == null) {
                Logger.warn("Default host is null to build url")
            }
        }
    }


    override fun getPixelHost(): HostData? {
        fun parseUri(url: String): HostData {
            val fullUrl = if (!url.startsWith("http")) "https://$url" else url
            val uri = SafeRunner.runSafely { Uri.parse(fullUrl) }
            return HostData(uri?.host ?: url, uri?.pathSegments)
        }

        val siteSettings = siteSettings
        val organizationToken = ownerDetails
        // Here the stored host outranks both cached values, unlike in getApiHost.
        val storedHost = PreferenceStore.getStoredHost()?.let(UrlNormalizer::normalize)

        // Compile all host data sources in the order of precedence and take the first one
        val hosts = listOfNotNull(
            storedHost,
            organizationToken?.defaultWebUrl?.let(UrlNormalizer::normalize),
            siteSettings?.organizationInfo?.defaultHosts?.resolve(siteSettings?.organizationInfo?.slug)
                ?.let(UrlNormalizer::normalize),
        )
            .map(::parseUri)
            .firstOrNull()

        return hosts.also { hostData ->
            if(hostData == null) {
                Logger.warn("Default host is null for pixel perfect")
            }
        }
    }

    override fun getCookieDomain(): String {
        val organizationToken = ownerDetails

        // Compile all host data sources into a list (in order of precedence)
        val hosts = listOfNotNull(
            organizationToken?.defaultWebUrl,
            organizationToken?.cellUrl,
        )
        // Get the first host from the list or default to an empty string if the list is empty
        return hosts.firstOrNull().also {
            // Warns when no URL is cached; the caller then gets an empty string, not null. The URL
            // is returned whole, not reduced to its host.
            if(it.isNullOrBlank()) {
                Logger.warn("Default host is null for cookie")
            }
        }.orEmpty()
    }

    override fun getMediaUploadBaseUrl(): String {
        val uri = listOfNotNull(
            ownerDetails?.defaultWebUrl?.let { Uri.parse(it) },
            ownerDetails?.cellUrl?.let { Uri.parse(it) },
        ).firstOrNull()

        return uri?.let {
            val baseUrl = Uri.Builder().scheme("https").authority(uri.host).appendPath("_ah").appendPath("api")
                .appendPath("lumsites").build().toString()
            baseUrl.let {
                if(it.isBlank()) {
                    Logger.warn("Default baseUrl is null for media upload")
                }
                it
            }
        }.orEmpty()
    }

    override fun getAllowedHosts(): List<String> {
        val siteSettings = siteSettings
        val organizationToken = ownerDetails
        val allHosts = listOf(
            siteSettings?.organizationInfo?.hosts ?: emptyList(),
            siteSettings?.organizationInfo?.defaultHosts ?: emptyList(),
            listOfNotNull(organizationToken?.defaultWebUrl),
            listOfNotNull(organizationToken?.legacyWebUrl),
            listOfNotNull(organizationToken?.cellUrl),
            listOfNotNull(PreferenceStore.getStoredHost()),
            Constants.CUSTOM_DOMAINS.toList(),
        ).flatten().filterIsInstance<String>()
        // Entries that parse without a host, such as a bare "example.org", are kept as given; the
        // rest are cut down to their host.
        return allHosts.map { Uri.parse(it)?.host ?: it }
    }

    /**
     * Feeds each OrganizationToken emission, null included, into ownerDetails.
     */
    private inner class OwnerFlowCollector : FlowCollector<OrganizationToken?> {
        override suspend fun emit(value: OrganizationToken?) {
            storeOwnerDetails(value)
        }

        private fun storeOwnerDetails(value: OrganizationToken?) {
            ownerDetails = value
        }
    }

    /**
     * Feeds each Owner emission, null included, into siteSettings.
     */
    private inner class SiteSettingsCollector : FlowCollector<Owner?> {
        override suspend fun emit(value: Owner?) {
            storeSiteSettings(value)
        }

        private fun storeSiteSettings(value: Owner?) {
            siteSettings = value
        }
    }
}
