/*
 * Tracks whether the user has access to the target social network, and holds that access when
 * connected.
 */
package app.sharing.compose

import app.customer.SocialNetworkAccess

sealed class SignInState {
    data class Connected(val socialNetworkAccess: SocialNetworkAccess) : SignInState()
    object Disconnected : SignInState()
}
