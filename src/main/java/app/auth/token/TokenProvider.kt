package app.auth.token

/** Gives the token to authenticate a request with. */
interface TokenProvider {
    fun getToken(): String
}
