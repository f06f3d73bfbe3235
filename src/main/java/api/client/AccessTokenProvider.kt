/*
 * Supplies an access token on demand, from a lambda or from an ApiClient's cached token, giving
 * null when none is cached.
 */
package api.client

fun interface AccessTokenProvider {

    operator fun invoke(): String?

    companion object {

        fun fromAccessToken(getAccessToken: () -> String?): AccessTokenProvider =
            AccessTokenProviderImpl(getAccessToken)

        fun fromApiRequest(apiRequest: ApiClient) = fromAccessToken { apiRequest.cachedToken()?.token }
    }
}
