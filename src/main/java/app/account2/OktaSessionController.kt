/*
 * Drives Okta browser sign-in and sign-out for an organization and reports outcomes to one
 * optional SessionListener. signIn first configures the credential store with the given
 * organization, then reads the current Credential from SessionManager. An existing ID token is
 * reported directly; otherwise a browser login runs and its token is stored on that credential.
 * logout sets the store up from saved organization preferences when needed, ends the browser
 * session and revokes the tokens. Listener callbacks are called directly from these suspending
 * calls, with no thread switch in this class.
 */
package app.account2

import android.app.Activity
import android.content.Context
import app.account.OrganizationPreferences
import app.auth.IdentityProvider
import app.di3.ResourceIds
import com.okta.authfoundation.client.OidcClientResult
import com.okta.webauthenticationui.WebAuthenticationClient
import com.okta.webauthenticationui.WebAuthenticationClient.Companion.createWebAuthenticationClient
import com.okta.authfoundation.credential.Credential
import com.okta.authfoundation.credential.Token
import identity.nameOf
import logging.Logger
import kotlin.coroutines.cancellation.CancellationException
import session.SessionManager
import com.okta.authfoundation.client.dto.OidcUserInfo as UserInfo

class OktaSessionController(
    private val context: Context,
    private val organizationPreferences: OrganizationPreferences,
) {

    /**
     * Only one listener is held; setListener replaces it, and null silences every callback.
     */
    private var listener: SessionListener? = null

    private val credentialStore = OktaCredentialStore


    private suspend fun awaitSession(): Credential {
        return SessionManager.awaitCredential()
    }

    interface SessionListener {
        fun onMessage(message: String?)
        fun onError(message: String?)
        fun onCredentialStored(token: String?)
    }

    fun setListener(theListener: SessionListener?) {
        listener = theListener
    }

    /**
     * A stored ID token skips the browser entirely; the login flow runs only when the credential
     * has no token or its token has no ID token.
     */
    suspend fun signIn(config: IdentityProvider.OktaConfiguration) {
        saveAccount(config)
        val idToken = SessionManager.awaitCredential().token?.idToken
        if (idToken == null) {
            performLogin()
        } else {
            storeCredential(idToken)
        }
    }

    private suspend fun performLogin() {
        val accessToken = awaitSession()
        val tags: Map<String, String>? = accessToken.tags
        val token: Token? = accessToken.token

        // Logs only whether a token exists, never the token itself.
        Logger.info("createOktaWebAuthenticationClient tags = $tags, hasToken = ${token != null}")
        val webAuthentication: WebAuthenticationClient =
            SessionManager.webConfiguration().createWebAuthenticationClient()
        try {
            // The OIDC prompt=login parameter asks the provider to show its login screen even when
            // the browser already has a session, and the offline_access scope requests a refresh
            // token.
            val result =
                webAuthentication.login(
                    context,
                    "com.northwind.mobile://login",
                    mapOf("prompt" to "login"),
                    "openid email profile offline_access"
                )
            Logger.debug("result = ${result.javaClass.simpleName}")

            when (result) {
                is OidcClientResult.Error -> {
                    // The exception message may be null; showError then falls back to a localized
                    // error string.
                    showError(
                        result.exception.message, result.exception.cause?.message
                    )
                }

                is OidcClientResult.Success -> {
                    val newToken = result.result
                    // The new token is saved on the credential fetched at the start of this method
                    // before the listener hears about it.
                    accessToken.storeToken(newToken)
                    storeCredential(newToken.idToken)
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the broad Exception catch below does not swallow it and
            // stop the caller's cancellation.
            throw e
        } catch (e: Exception) {
            showError(e.message, e.cause?.message)
        }
    }

    /**
     * Configures the credential store for the chosen organization before signIn reads any
     * credential.
     */
    private fun saveAccount(config: IdentityProvider.OktaConfiguration): Boolean {
        credentialStore.initialize(context, config)
        return true
    }

    suspend fun logout() {
        performLogout()
    }

    private suspend fun performLogout() {
        if (!credentialStore.isInitialized()) {
            // If not already set but the logout flow is launched, set up the store from the saved configuration
            val config = organizationPreferences.identityProvider?.oktaConfiguration ?: return
            credentialStore.initialize(context, config)
        }

        val accessToken = SessionManager.awaitCredential()
        if (accessToken.token == null) {
            // When logging out when you're already logged out
            return
        }

        // Browser logout needs an Activity; any other Context takes the else branch.
        if (context is Activity) {
            val webAuthentication =
                SessionManager.webConfiguration().createWebAuthenticationClient()
            val result = webAuthentication.logoutOfBrowser(
                context,
                "com.northwind.mobile://logout",
                idToken = SessionManager.awaitCredential().token?.idToken ?: ""
            )
            when (result) {
                is OidcClientResult.Error -> {
                    // On failure no token is revoked, and the failure reaches the listener through
                    // onMessage, not onError.
                    showMessage("Failed to logout " + result.exception.message)
                }

                is OidcClientResult.Success -> {
                    // Tokens are revoked only after the browser logout succeeds, then onMessage is
                    // called with null.
                    SessionManager.awaitCredential().revokeAllTokens()
                    showMessage(null)
                }
            }
        } else {
            // The exception is only logged, not thrown; the credential is deleted locally without
            // a browser logout and without any listener callback.
            val e = IllegalArgumentException("OKTA Unable to logout from browser as the context is not an activity")
            Logger.error(e, "OKTA Unable to logout from browser as the context is not an activity")
            SessionManager.awaitCredential().delete()
    }
    }

private fun showError(message: String?, cause: String?) {
    Logger.debug("$message, $cause")
    // Only the message reaches the listener; the cause is written to the log alone.
    listener?.onError(message ?: context.getString(ResourceIds.login_error_message))
}

private fun showMessage(message: String?) {
    listener?.onMessage(message)
}

private suspend fun storeCredential(token: String?) {
    val credential = SessionManager.awaitCredential()
    // A failed user-info request leaves the name null, but the listener is still told that the
    // token was stored.
    val userInfo: UserInfo? = (credential.getUserInfo() as? OidcClientResult.Success)?.result
    val name = userInfo?.nameOf()
    Logger.info("The credential instance now has a token for $name! You can use the `Credential` to make calls to OAuth endpoints, or to sign requests!")
    // The listener receives the raw ID token string, which may be null.
    listener?.onCredentialStored(token)
}
}
