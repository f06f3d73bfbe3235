/*
 * Handles the continue button after sign-in. With a Microsoft session it refreshes that session
 * and maps the result to account-loading actions; otherwise it signs out through the manager. Each
 * listener is installed just before its manager call and cleared when the result arrives.
 */
package app.auth.middleware

import app.auth2.AuthenticatorState
import app.store3.Action
import app.store3.ApiFields
import app.account2.IdentityProviderResult
import app.account2.IdentityProviderSignInResult
import app.auth2.LoginAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.error2.LogManager

class SignOutMiddleware(
    private val monitor: LogManager
) : Middleware<LoginAction> {
    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {
        when (action) {
            is LoginAction.ContinueClicked -> {
                // ContinueClicked is not forwarded, and with no manager in state nothing happens
                // at all.
                handleContinueButton(store, next)
            }
            else -> next(action)
        }
    }

    private fun handleContinueButton(store: ApiFields<LoginAction, *>, next: Next<Action>) {
        val state = store.currentState as AuthenticatorState
        val manager = state.manager
        if (manager != null) {
            if (manager.isMicrosoftSignedIn()) {
                // SignInRetried is forwarded in place of ContinueClicked, to show loading before
                // the refresh.
                next(LoginAction.SignInRetried)
                // The callback must be set before refreshMicrosoftSession, or a quick result would find no
                // listener.
                manager.setSignInResultListener(createSignInCallback(store))
                manager.refreshMicrosoftSession()
            } else {
                // The sign-out path installs its own listener type and leaves any sign-in listener
                // as it is.
                manager.setSignOutResultListener(createSignOutCallback(store))
                manager.signOut()
            }
        }
    }

    private fun createSignInCallback(
        store: ApiFields<LoginAction, *>
    ): (IdentityProviderSignInResult) -> Unit = { sigInResponse -> handleSignInResponse(store, sigInResponse) }

    private fun handleSignInResponse(
        store: ApiFields<LoginAction, *>,
        sigInResponse: IdentityProviderSignInResult
    ) {
        // Canceled asks to load the account again, Succeed dispatches LoadAccountSucceed and
        // Failed dispatches LoadAccountFailed. GoogleSignInFailed dispatches nothing but still
        // clears the listener below.
        when (sigInResponse) {
            is IdentityProviderSignInResult.Canceled -> {
                store.dispatch(LoginAction.AccountLoadRequested)
            }
            is IdentityProviderSignInResult.Succeed -> {
                store.dispatch(
                    LoginAction.LoadAccountSucceed(
                        sigInResponse.token,
                        sigInResponse.identityProvider
                    )
                )
            }
            is IdentityProviderSignInResult.Failed -> {
                store.dispatch(LoginAction.LoadAccountFailed(sigInResponse.message))
            }
            else -> {}
        }
        val state = store.currentState as AuthenticatorState
        state.manager?.setSignInResultListener(null)
    }

    private fun createSignOutCallback(
        store: ApiFields<LoginAction, *>
    ): (IdentityProviderResult) -> Unit = { result -> onSignOutCompleted(store, result) }

    /**
     * The sign-out result is not inspected and no action is dispatched; only the sign-out listener
     * is removed.
     */
    private fun onSignOutCompleted(store: ApiFields<LoginAction, *>, result: IdentityProviderResult) {
        val state = store.currentState as AuthenticatorState
        state.manager?.setSignOutResultListener(null)
    }
}
