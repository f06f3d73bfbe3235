/*
 * Outcome of an identity-provider step, carrying the login method and, on failure, a message.
 */
package app.account2

import app.auth.LoginMethod

sealed class IdentityProviderResult {
    data class Succeed(val identityProviderType: LoginMethod) : IdentityProviderResult()
    data class Failed(val identityProviderType: LoginMethod, val message: String) : IdentityProviderResult()
}
