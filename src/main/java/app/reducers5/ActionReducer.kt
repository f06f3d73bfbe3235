/*
 * Reduces the authenticator state for actions that start or fail authentication, and returns the
 * state unchanged for every other action. A start action only stores its OTP data, and a root
 * error shows onboarding with the error text. InitAuthentication branches on connectivity:
 * offline, it opens the SSO provider picker for a known organization or falls back to onboarding,
 * and online, it goes to the terms or finished state.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.ErrorState
import app.auth2.LoadState2
import app.auth2.LoginAction
import app.auth2.SignInState
import app.auth2.ViewState
import app.core.fn.Reducer
import app.util3.ErrorMessage

object ActionReducer {
    val reducer: Reducer<AuthenticatorState, LoginAction> = { state: AuthenticatorState, action: LoginAction -> reduceAction(state, action) }

    private fun reduceAction(state: AuthenticatorState, action: LoginAction): AuthenticatorState {
        // The checks are independent type tests; the first match returns, and any other action
        // falls through to the unchanged state.
        if (action is LoginAction.StartInitAuthentication) {
            return state.copy(
                otpData = action.otpData,
            )
        }

        if (action is LoginAction.RootError) {
            return state.copy(
                viewState = ViewState.Onboarding(
                    otpSignInState = ErrorState.Idle,
                    error = ErrorMessage.fromText(action.error),
                ),
            )
        }

        if (action is LoginAction.InitAuthentication) {
            // When offline with an organization id, the SSO picker opens for that organization
            // with provider, organization and slug data cleared; the action's otpData is not
            // stored on this path.
            if (!action.isConnected) {
                action.organizationId?.let {
                    return state.copy(
                        viewState = ViewState.LoginSsoPickProvider(
                            email = null,
                            workplace = null,
                            organisationId = it,
                            organization = null,
                            shareDeviceState = LoadState2.Idle,
                            providerState = SignInState.Idle,
                        ),
                        organizationId = it,
                        providers = null,
                        organization = null,
                        slug = null,
                    )
                }

                return state.copy(
                    viewState = ViewState.Onboarding(
                        otpSignInState = if (action.otpData != null) ErrorState.Loading else ErrorState.Idle,
                        error = null,
                    ),
                    otpData = action.otpData,
                )
            }
            // When connected, the terms flag alone decides between dismissed terms and a
            // successful finish.
            return if (!action.hasAcceptedTermsAndConditions) {
                state.copy(
                    viewState = ViewState.TermsState.Dismissed
                )
            } else {
                state.copy(viewState = ViewState.Finished.Succeed)
            }
        }
        return state
    }
}
