package app.account2

import app.auth.IdentityProvider

/**
 * The screen's sign-in providers (Google, Microsoft, Okta) as the sign-in store drives them; each
 * result goes to the listener that is set when it arrives.
 */
interface AuthManager {
    fun setSignInResultListener(listener: ((IdentityProviderSignInResult) -> Unit)?)

    fun setSignOutResultListener(listener: ((IdentityProviderResult) -> Unit)?)

    fun startGoogleSignIn(identityProvider: IdentityProvider?)

    fun startMicrosoftSignIn(identityProvider: IdentityProvider?)

    fun onIdentityProviderLoaded(identityProvider: IdentityProvider)

    fun isGoogleSignedIn(): Boolean

    fun isMicrosoftConfigured(): Boolean

    fun isMicrosoftSignedIn(): Boolean

    fun refreshMicrosoftSession()

    fun signOut()
}
