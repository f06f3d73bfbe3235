/*
 * Reduces the SSO provider flow: choosing a provider, leaving SSO sign-in with back, and the
 * outcome of SSO sign-in. stepReducer works on the view state alone and turns a provider pick into
 * the next screen according to its login method. verifyReducer and loginReducer work on the whole
 * authenticator state, and delegate to reduceStart and reduceLogin. Both reset a SsoSignIn screen
 * back to the provider picker. They rebuild it from the SsoSignIn's availableProviders, so the
 * provider list survives the trip into sign-in. In both, slug is cleared and providers is set to
 * that same list.
 */
package app.reducers5

import app.auth.LoginMethod
import app.auth2.AuthenticatorState
import app.auth2.EditState
import app.auth2.LoadState2
import app.auth2.LoginAction
import app.auth2.SignInState
import app.auth2.ViewState
import app.core.fn.Reducer
import app.di3.R
import app.util3.ErrorMessage

object MfaReducers {
    val stepReducer: Reducer<ViewState, LoginAction> = { state: ViewState, action: LoginAction -> reduceStep(state, action) }
    val loginReducer: Reducer<AuthenticatorState, LoginAction> = { state: AuthenticatorState, action: LoginAction -> reduceLogin(state, action) }
    val verifyReducer: Reducer<AuthenticatorState, LoginAction> = { state: AuthenticatorState, action: LoginAction -> reduceStart(state, action) }


    /**
     * Handles only OnBackClicked on SsoSignIn, which is the call RootReducer makes for that
     * screen; anything else returns the state unchanged.
     */
    private fun reduceStart(state: AuthenticatorState, action: LoginAction): AuthenticatorState {
        val viewState = state.viewState
        // Back from SSO sign-in restores the provider picker from the provider list saved when
        // sign-in began, not loading.
        if (viewState is ViewState.SsoSignIn && action == LoginAction.OnBackClicked) {
            return state.copy(
                viewState = ViewState.LoginSsoPickProvider(
                    email = null,
                    workplace = null,
                    organisationId = null,
                    organization = state.organization,
                    shareDeviceState = LoadState2.Idle,
                    providerState = SignInState.ProviderPick(
                        items = viewState.availableProviders,
                        isLoading = false,
                        error = null,
                        errorCanBeCopied = false,
                    )
                ),
                slug = null,
                providers = viewState.availableProviders,
            )
        }
        return state
    }

    private fun reduceLogin(state: AuthenticatorState, action: LoginAction): AuthenticatorState {
        val viewState = state.viewState
        // After SSO success the picker returns loading, while the sign-in goes on, and keeps the
        // current organization.
        if (viewState is ViewState.SsoSignIn && action is LoginAction.SsoSignInSuccess) {
            return state.copy(
                viewState = ViewState.LoginSsoPickProvider(
                    email = null,
                    workplace = null,
                    organisationId = null,
                    organization = state.organization,
                    shareDeviceState = LoadState2.Idle,
                    providerState = SignInState.ProviderPick(
                        items = viewState.availableProviders,
                        isLoading = true,
                        error = null,
                        errorCanBeCopied = false,
                    )
                ),
                slug = null,
                providers = viewState.availableProviders,
                organization = state.organization,
            )
        }
        // On SSO failure the picker stops loading and shows an error. With a correlation id, the
        // message embeds the id and is marked copyable, so the user can pass the id on; without
        // one, a generic message is shown and cannot be copied.
        if (viewState is ViewState.SsoSignIn && action is LoginAction.SsoSignInError) {
            return state.copy(
                viewState = ViewState.LoginSsoPickProvider(
                    email = null,
                    workplace = null,
                    organisationId = null,
                    organization = state.organization,
                    shareDeviceState = LoadState2.Idle,
                    providerState = SignInState.ProviderPick(
                        items = viewState.availableProviders,
                        isLoading = false,
                        error = if (action.correlationId != null) ErrorMessage.fromResId(
                            R.string.sso_error_with_correlation_id,
                            action.correlationId,
                        ) else ErrorMessage.fromResId(
                            R.string.sso_error_generic
                        ),
                        errorCanBeCopied = action.correlationId != null,
                    )
                ),
                slug = null,
                providers = viewState.availableProviders,
            )
        }
        return state
    }

    /**
     * Reacts only to SsoCustomerSelected on the provider picker.
     */
    private fun reduceStep(state: ViewState, action: LoginAction): ViewState {
        if (state is ViewState.LoginSsoPickProvider && action is LoginAction.SsoCustomerSelected) {
            // Picking a provider is only valid while the picker lists providers; any other
            // provider state throws instead of being ignored.
            return if (state.providerState !is SignInState.ProviderPick) {
                throw IllegalStateException("Unexpected action:$action in state:$state")
            } else when (action.provider.type) {
                LoginMethod.EMAIL -> {
                    // Email login starts empty and invalid, with only the picker's organization
                    // and the chosen provider carried over.
                    ViewState.LoginMail(
                        email = null,
                        password = null,
                        organization = state.organization,
                        state = EditState.EditEmail(
                            isValid = false,
                        ),
                        provider = action.provider,
                    )
                }

                LoginMethod.MICROSOFT -> {
                    state
                }

                LoginMethod.OTP -> {
                   // The picker is kept as previousViewState; RootReducer restores it when back is
                   // pressed on the OTP screen.
                   ViewState.LoginOtp(
                       previousViewState = state,
                   )
                }

                LoginMethod.OKTA_SDK -> {
                    state
                }
                LoginMethod.GOOGLE -> {
                    state
                }

                LoginMethod.SAML, LoginMethod.OKTA -> {
                    // items is read through the smart cast from the check above, so SsoSignIn
                    // holds the same provider list the picker showed.
                    ViewState.SsoSignIn(
                        selectedProvider = action.provider,
                        availableProviders = state.providerState.items,
                    )
                }
            }
        }
        return state
    }
}
