/*
 * A caller fetches an organisation's configuration first, then passes a successful one to
 * createDeepLink. Each step reports a failure as its result's failure case, which carries an
 * ErrorMessage.
 */
package linking

import app.util3.ErrorMessage
import linkconfig.DeepLinkConfiguration

/** Fetches an organisation's deep link configuration and builds short links with it. */
interface DeepLinkSource {
    /**
     * Suspending, so it is called from a coroutine; createDeepLink is not.
     */
    suspend fun fetchConfiguration(organizationId: String): FetchResult

    fun createDeepLink(url: String, configuration: DeepLinkConfiguration): LinkResult

    sealed class FetchResult {
        data class Success(val configuration: DeepLinkConfiguration) : FetchResult()
        data class Failure(val error: ErrorMessage) : FetchResult()
    }

    sealed class LinkResult {
        data class Success(val url: String) : LinkResult()
        data class Error(val error: ErrorMessage) : LinkResult()
    }
}
