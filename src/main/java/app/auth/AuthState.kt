/*
 * Session state: signed out, or signed in with owner and token.
 */
package app.auth

sealed class AuthState {
    object Unauthenticated: AuthState()
    data class Authenticated(val owner: Owner, val token: OrganizationToken) : AuthState()
}
