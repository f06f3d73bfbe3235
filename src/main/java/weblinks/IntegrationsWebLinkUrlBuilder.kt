package weblinks

/**
 * Builds the address of the integrations settings web page that the settings screen opens; null
 * while it can't be built (no host or no known instance). app.content8.IntegrationsUrlProvider
 * builds it.
 */
interface IntegrationsWebLinkUrlBuilder {
    fun buildUrl(): String?
}
