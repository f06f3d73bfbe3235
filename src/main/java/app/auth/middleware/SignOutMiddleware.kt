package app.auth.middleware

import app.account2.IdentityProviderResult
import app.account2.IdentityProviderSignInResult
import app.auth2.LoginAction
import app.auth2.LoginState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error2.LogManager
import app.store3.Store
import app.store3.UiState

/**
 * On Continue, an authenticated manager refreshes its session; otherwise the manager is signed
 * out.
 */
class SignOutMiddleware(
    private val monitor: LogManager
) : Middleware<LoginAction> {
    override fun invoke(action: LoginAction, store: Store<UiState>, next: Next) {
        when (action) {
            is LoginAction.ContinueClicked -> {
                handleContinueButton(store, next)
            }
            else -> next(action)
        }
    }

    private fun handleContinueButton(store: Store<UiState>, next: Next) {
        val state = store.state as LoginState
        val manager = state.manager
        // With no manager attached, Continue does nothing and is not forwarded.
        if (manager != null) {
            if (manager.isAuthenticated()) {
                // The retry action goes out before the refresh so loading is shown before any
                // callback can arrive.
                next(LoginAction.SignInRetried)
                // The callback must be set before refreshSession, or a quick result would find no
                // listener.
                manager.setCallback(createSignInCallback(store))
                manager.refreshSession()
            } else {
                manager.setSignOutCallback(createSignOutCallback(store))
                manager.signOut()
            }
        }
    }

    private fun createSignInCallback(
        store: Store<UiState>
    ): (IdentityProviderSignInResult) -> Unit = { sigInResponse -> handleSignInResponse(store, sigInResponse) }

    private fun handleSignInResponse(
        store: Store<UiState>,
        sigInResponse: IdentityProviderSignInResult
    ) {
        when (sigInResponse) {
            is IdentityProviderSignInResult.Canceled -> {
                store.dispatch(LoginAction.AccountLoadRequested)
            }
            is IdentityProviderSignInResult.Succeed -> {
                store.dispatch(
                    LoginAction.LoadAccountSucceeded(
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
        // State is read again after dispatch, and the callback is cleared so a later result from
        // the manager is not handled twice.
        val state = store.state as LoginState
        state.manager?.setCallback(null)
    }

    private fun createSignOutCallback(
        store: Store<UiState>
    ): (IdentityProviderResult) -> Unit = { result -> onSignOutCompleted(store, result) }

    private fun onSignOutCompleted(store: Store<UiState>, result: IdentityProviderResult) {
        val state = store.state as LoginState
        // Only detaches the sign-out callback; the result is not used and no action is dispatched.
        state.manager?.setSignOutCallback(null)
    }
}
