/*
 * Runs identity-provider sign-in through the SignInManager held in AuthenticatorState.manager.
 * Each start path first forwards SignInRetried in place of the triggering action. It then installs
 * a result listener built by createSignInCallback and asks the manager to begin Google, Microsoft
 * or Okta sign-in. The listener turns the result into one dispatched action and then removes
 * itself, so a listener lasts for a single sign-in. Attach and detach actions keep the listener in
 * step with the manager.
 */
package app.auth.middleware

import app.auth2.ViewState
import app.store3.Action
import app.store3.ApiFields
import app.account2.GoogleSignInErrorMapper
import app.account2.IdentityProviderSignInResult
import app.auth.LoginMethod
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.error2.LogManager

class SignInProviderMiddleware(private val monitor: LogManager) : Middleware<LoginAction> {
    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {
        when (action) {
            is LoginAction.SignInManagerAttached -> {
                // The attach action is forwarded first, so the state read below reflects whatever
                // the reducers make of it.
                next(action)

                val state = store.currentState as AuthenticatorState
                val viewState = state.viewState
                val viewStateSignInState = viewState as? ViewState.SignIn
                // Only a sign-in that the SignIn view still shows as loading gets a new listener.
                // The original provider id and state are not kept here, so the re-registered
                // listener reports them as null.
                if (viewStateSignInState != null && viewStateSignInState.isLoading) {
                    val manager = state.manager
                    if (manager != null) {
                        manager.setSignInResultListener(createSignInCallback(store, null, null))
                    }
                }
            }
            LoginAction.SignInManagerDetached -> {
                val state = store.currentState as AuthenticatorState
                // The listener is cleared before forwarding, so the manager read here is the one
                // held before the detach action is processed.
                state.manager?.setSignInResultListener(null)

                next(action)
            }
            is LoginAction.SignInStarted -> {
                // First, let the loading know immediately
                next(LoginAction.SignInRetried)

                // Then proceed with the login
                val state = store.currentState as AuthenticatorState
                // Starting sign-in without an attached manager throws IllegalStateException, and
                // by then SignInRetried has already been forwarded.
                val manager = state.manager ?: throw IllegalStateException("No SignInManager attached")
                manager.setSignInResultListener(createSignInCallback(store, null, null))
                // Passing null starts sign-in with no chosen provider, so the result carries null
                // provider id and state.
                manager.startGoogleSignIn(null)
            }
            LoginAction.SignInRequested -> {
                // First, let the loading know immediately
                next(LoginAction.SignInRetried)

                // Then proceed with the login
                val state = store.currentState as AuthenticatorState
                val manager = state.manager ?: throw IllegalStateException("No SignInManager attached")
                manager.setSignInResultListener(createSignInCallback(store, null, null))
                // Same as SignInStarted, but for Microsoft, and also without a chosen provider.
                manager.startMicrosoftSignIn(null)
            }
            is LoginAction.SsoCustomerSelected -> {
                // Provider types other than Google, Microsoft and Okta SDK forward the original
                // action unchanged, without SignInRetried.
                when (action.provider.type) {
                    LoginMethod.GOOGLE -> {
                        // First, let the loading know immediately
                        next(LoginAction.SignInRetried)

                        // Then proceed with the login
                        val state = store.currentState as AuthenticatorState
                        val manager = state.manager ?: throw IllegalStateException("No SignInManager attached")
                        // The provider id and state are captured in the callback so
                        // SignInSucceed can report which provider was chosen.
                        manager.setSignInResultListener(createSignInCallback(store, action.provider.id, action.provider.state))
                        manager.startGoogleSignIn(action.provider)
                    }
                    LoginMethod.MICROSOFT -> {
                        // First, let the loading know immediately
                        next(LoginAction.SignInRetried)

                        // Then proceed with the login
                        val state = store.currentState as AuthenticatorState
                        val manager = state.manager ?: throw IllegalStateException("No SignInManager attached")
                        manager.setSignInResultListener(createSignInCallback(store, action.provider.id, action.provider.state))
                        manager.startMicrosoftSignIn(action.provider)
                    }
                    LoginMethod.OKTA_SDK -> {
                        // First, notify that we're starting the login process
                        next(LoginAction.SignInRetried)

                        // Then proceed with Okta login
                        val state = store.currentState as AuthenticatorState
                        val manager = state.manager ?: throw IllegalStateException("No SignInManager attached")
                        manager.setSignInResultListener(createSignInCallback(store, action.provider.id, action.provider.state))
                        // For Okta, the manager receives the provider through
                        // onIdentityProviderLoaded instead of a start call.
                        manager.onIdentityProviderLoaded(action.provider)
                    }
                    else -> next(action)
                }
            }
            else -> next(action)
        }
    }

    /**
     * The returned lambda closes over providerId and identityProviderState, so each sign-in
     * reports the provider values it was started with.
     */
    private fun createSignInCallback(
        store: ApiFields<LoginAction, *>,
        providerId: String?,
        identityProviderState: String?
    ): (IdentityProviderSignInResult) -> Unit = { response ->
        handleSignInResponse(store, providerId, identityProviderState, response)
    }

    private fun handleSignInResponse(
        store: ApiFields<LoginAction, *>,
        providerId: String?,
        identityProviderState: String?,
        response: IdentityProviderSignInResult
    ) {
        // Each handled result maps to exactly one dispatched action: Canceled to RootRetried,
        // Succeed to SignInSucceed, and both failure kinds to SignInFailed with the result
        // message.
        when (response) {
            is IdentityProviderSignInResult.Canceled -> {
                // Go back to the root screen
                store.dispatch(LoginAction.RootRetried)
            }
            is IdentityProviderSignInResult.Succeed -> {
                store.dispatch(
                    LoginAction.SignInSucceed(
                        response.token,
                        response.identityProvider,
                        identityProviderState,
                        providerId
                    )
                )
            }
            is IdentityProviderSignInResult.Failed -> {
                store.dispatch(LoginAction.SignInFailed(response.message))
            }
            is IdentityProviderSignInResult.GoogleSignInFailed -> {
                // Only Google failures are mapped to an app error. A null mapping reports nothing
                // to the monitor, and SignInFailed is dispatched either way.
                if (response.identityProviderType == LoginMethod.GOOGLE) {
                    GoogleSignInErrorMapper.toAppError(
                        response.status,
                        response.cause
                    )?.let(monitor::setListener)
                }
                store.dispatch(LoginAction.SignInFailed(response.message))
            }
        }
        // State is read again after the dispatch rather than before it, and the listener is
        // removed once a result has been handled.
        val state = store.currentState as AuthenticatorState
        state.manager?.setSignInResultListener(null)
    }
}
