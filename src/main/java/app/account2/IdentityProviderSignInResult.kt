/*
 * Outcome of signing in with an identity provider: success carries the provider and a token, while
 * failure, cancellation and Google sign-in failure carry the login method plus their details.
 */
package app.account2

import app.auth.IdentityProvider
import app.auth.LoginMethod
import com.google.android.gms.common.api.Status

sealed class IdentityProviderSignInResult {
    data class Succeed(val identityProvider: IdentityProvider, val token: String) : IdentityProviderSignInResult()
    data class Failed(val identityProviderType: LoginMethod, val message: String) : IdentityProviderSignInResult()
    data class Canceled(val identityProviderType: LoginMethod) : IdentityProviderSignInResult()
    data class GoogleSignInFailed(val identityProviderType: LoginMethod,
                                  val message: String, val status: Status,
                                  val cause: Throwable?) : IdentityProviderSignInResult()
}
