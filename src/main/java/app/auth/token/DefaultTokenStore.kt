/*
 * Holds a token taken from a CachingTokenProvider. getToken always fetches a new one, and
 * ensureToken fetches only when the stored token is the empty string. setProvider must run before
 * either call reaches the provider, because provider is lateinit. hasProvider reports whether it
 * has run.
 */
package app.auth.token

class DefaultTokenStore : TokenStore {
    private lateinit var provider: TokenProvider

    /**
     * Volatile, so a token written on one thread is seen by readers on other threads.
     */
    @Volatile
    override var cachedToken: String = ""
        private set

    override fun getToken(): String {
        cachedToken = provider.getToken()
        return cachedToken
    }

    override fun clearToken() {
        this.cachedToken = ""
    }

    override fun hasToken(): Boolean {
        return cachedToken != ""
    }

    override fun setProvider(provider: CachingTokenProvider) {
        this.provider = provider
        // Starts from whatever token the provider last returned, so a store given a provider that
        // already fetched one counts as having a token.
        this.cachedToken = provider.cachedToken
    }

    override fun ensureToken() {
        if (!hasToken()) {
            getToken()
        }
    }

    override fun hasProvider(): Boolean {
        return this::provider.isInitialized
    }

}
