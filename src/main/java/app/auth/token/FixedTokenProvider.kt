/*
 * Supplies the token string given at construction on every getToken call.
 */
package app.auth.token

class FixedTokenProvider(private val token: String) : TokenProvider {
    override fun getToken(): String = token
}
