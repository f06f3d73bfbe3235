package app.api

import app.account2.HostData
import app.account2.HostProvider

/** The host provider the tests' clients are built with: no API, pixel or cookie host, only the hosts allowed. */
class AllowedHosts(private val allowed: () -> List<String> = { emptyList() }) : HostProvider {
    override fun getApiHost(): HostData? = null
    override fun getPixelHost(): HostData? = null
    override fun getCookieDomain() = ""
    override fun getMediaUploadBaseUrl() = ""
    override fun getAllowedHosts() = allowed()
}
