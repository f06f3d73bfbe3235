package app.api

/**
 * Hands out the login client to use for the next call (LoginClientSelector picks it by region).
 */
interface LoginClientProvider {
    fun get(): LoginClient
}
