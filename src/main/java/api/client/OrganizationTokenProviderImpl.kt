package api.client

import app.network.error.OrganizationToken
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock

class OrganizationTokenProviderImpl(
    private val getAccessToken: () -> OrganizationToken?,
    private val refreshAccessToken: suspend () -> Unit
) : OrganizationTokenProvider {

    /**
     * runBlocking blocks the caller, so this must not be invoked on a thread that the refresh
     * itself needs.
     */
    override operator fun invoke(): OrganizationToken? = runBlocking {
        // Read before the lock, so it can show whether another caller refreshed while this one
        // waited.
        val knownToken = getAccessToken()
        MutexHolder.getMutex().withLock {
            // Only refresh when no other caller replaced the token while this one waited for the lock.
            when (val token = getAccessToken()) {
                // No token means nothing to refresh, so null is returned without a refresh.
                null -> null
                knownToken -> {
                    refreshAccessToken()
                    // Re-read after refreshing; this can still be null if the refresh cleared the
                    // token.
                    getAccessToken()
                }
                else -> token
            }
        }
    }
}
