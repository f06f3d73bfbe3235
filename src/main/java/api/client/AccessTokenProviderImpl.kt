/*
 * Calls the wrapped lambda on every invocation, so each call sees the current token.
 */
package api.client

class AccessTokenProviderImpl(private val getAccessToken: () -> String?) :
    AccessTokenProvider {

    override operator fun invoke(): String? = getAccessToken.invoke()
}
