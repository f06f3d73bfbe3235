/*
 * Passes each getToken call to the wrapped provider and keeps the last returned token readable in
 * cachedToken.
 */
package app.auth.token

class CachingTokenProvider(private val tokenProvider: TokenProvider) : TokenProvider {
    var cachedToken: String = ""
        private set

    override fun getToken(): String {
        cachedToken = tokenProvider.getToken()
        return cachedToken
    }
}
