package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.ErrorState
import app.auth2.LoadState
import app.auth2.LoginAction
import auth.ProvidersState
import app.auth2.SignInState
import app.auth2.ViewState

object SessionReducer {

    val substateReducer = ::reduceSubstate
    val stateReducer = ::reduceState

    private fun reduceSubstate(
        state: ViewState,
        action: LoginAction
    ): ViewState {
        var subState = state
        // Back is handled only from Onboarding; every other view state passes through unchanged.
        if (state is ViewState.Onboarding) {
            if (action == LoginAction.OnBackClicked) {
                subState = ViewState.Finished.Initial
            }
        }
        return subState
    }

    private fun reduceState(
        state: AuthenticatorState,
        action: LoginAction
    ): AuthenticatorState {
        var subState = state
        // A missing authenticator counts as unavailable: `== true` turns a null result into false
        // for both flags.
        if (action == LoginAction.OnboardingRequested) {
            subState = state.copy(
                viewState = ViewState.SignIn(
                    canSignIn = state.authenticator?.isSignInAvailable() == true,
                    canSignInSso = state.authenticator?.isSsoAvailable() == true,
                    canSignUpSso = false,
                    errorMessage = null
                )
            )
        } else if (action == LoginAction.OnSsoClicked) {
            // This action is only valid while Onboarding is shown; any other view state throws
            // IllegalStateException rather than being ignored.
            return if (state.viewState is ViewState.Onboarding) {
                // Builds a fresh Onboarding, so fields other than `onboardingAuthMode` take their
                // defaults instead of being carried over.
                state.copy(
                    viewState = ViewState.Onboarding(
                        onboardingAuthMode = null
                    )
                )
            } else {
                error("Unexpected action:$action in state:$state")
            }
        } else if (action == LoginAction.OnWorkplaceClicked) {
            return if (state.viewState is ViewState.Onboarding) {
                // Unlike the SSO branch, this keeps the current Onboarding fields and resets only
                // `ssoForm`.
                state.copy(
                    viewState = state.viewState.copy(
                        ssoForm = ErrorState.Idle
                    )
                )
            } else {
                error("Unexpected action:$action in state:$state")
            }
        } else if (action == LoginAction.OnWorkplaceClicked) {
            // Never reached: the branch above handles the same action.
            return if (state.viewState is ViewState.Onboarding) {
                state.copy(
                    viewState = state.viewState.copy(
                        authProviderSignIn = LoadState.Idle
                    )
                )
            } else {
                error("Unexpected action:$action in state:$state")
            }
        } else if (action is LoginAction.SsoOrganizationIdReceived) {
            // The previous organization is kept as `currentOrganization` before `organization` is
            // overwritten, so both are visible in the picker state.
            subState = state.copy(
                organization = action.organizationId,
                viewState = ViewState.LoginSsoPickProvider(
                    email = null,
                    providerId = null,
                    organization = action.organizationId,
                    currentOrganization = state.organization,
                    providers = ProvidersState.Idle,
                    signIn = SignInState.Idle
                )
            )
        } else if (action is LoginAction.OtpCodeReceived) {
            // Stores the OTP data on the outer state and shows Onboarding with the SSO form
            // already loading.
            subState = state.copy(
                viewState = ViewState.Onboarding(
                    ssoForm = ErrorState.Loading,
                    onboardingAuthMode = null
                ),
                otpData = action.otpData
            )
        } else if (action is LoginAction.OnboardingPolicies) {
            // Both boxes start unchecked and sign-up starts disabled, whatever was chosen earlier.
            subState = state.copy(
                viewState = ViewState.Policies(
                    privacyPolicies = action.urlPolicies,
                    termsConditions = action.urlTermsAndConditions,
                    termsConditionsChecked = false,
                    privacyPoliciesChecked = false,
                    canSingUp = false
                )
            )
        }
        return subState
    }
}
