/*
 * Covers the entry screens with two reducers. The view-level reducer turns Back on Onboarding into
 * the initial finished state. The state-level reducer maps onboarding, SSO, workplace,
 * organization, OTP and policies actions to the SignIn, Onboarding, SSO provider picker and
 * Policies screens. The SignIn flags are read from the optional sign-in manager that the app
 * reducer stores, so they are false whenever no manager is attached. SSO and workplace clicks
 * outside Onboarding throw, the other actions replace the view from any screen, and unmatched
 * actions return the state unchanged.
 */
package app.reducers5

import app.auth2.AuthenticatorState
import app.auth2.ErrorState
import app.auth2.LoadState
import app.auth2.LoginAction
import app.auth2.LoadState2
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
        if (state is ViewState.Onboarding) {
            if (action == LoginAction.OnBackClicked) {
                // Back from Onboarding leaves the flow with Finished.Initial, whereas Back from
                // Policies in the playback reducer returns to Onboarding.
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
        if (action == LoginAction.OnboardingRequested) {
            // `== true` turns a null result into false. For example, with the manager detached
            // (null), both isGoogleEnable and isMicrosoftForced become false.
            subState = state.copy(
                viewState = ViewState.SignIn(
                    isGoogleEnable = state.manager?.isGoogleSignedIn() == true,
                    isMicrosoftForced = state.manager?.isMicrosoftConfigured() == true,
                    isLoading = false,
                    error = null
                )
            )
        } else if (action == LoginAction.OnSsoClicked) {
            // Returns directly instead of assigning `subState`, which gives the same result
            // because only the final return follows the chain.
            return if (state.viewState is ViewState.Onboarding) {
                // Builds a fresh Onboarding, so its fields take their defaults instead of being
                // carried over.
                state.copy(
                    viewState = ViewState.Onboarding()
                )
            } else {
                error("Unexpected action:$action in state:$state")
            }
        } else if (action == LoginAction.OnWorkplaceClicked) {
            return if (state.viewState is ViewState.Onboarding) {
                // Unlike the SSO branch, this keeps the current Onboarding fields and resets only
                // `otpSignInState`.
                state.copy(
                    viewState = state.viewState.copy(
                        otpSignInState = ErrorState.Idle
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
                        localizationLoadingState = LoadState.Idle
                    )
                )
            } else {
                error("Unexpected action:$action in state:$state")
            }
        } else if (action is LoginAction.SsoOrganizationIdReceived) {
            // The picker keeps the current organization beside the received id.
            subState = state.copy(
                organizationId = action.organizationId,
                viewState = ViewState.LoginSsoPickProvider(
                    email = null,
                    workplace = null,
                    organisationId = action.organizationId,
                    organization = state.organization,
                    shareDeviceState = LoadState2.Idle,
                    providerState = SignInState.Idle
                )
            )
        } else if (action is LoginAction.OtpCodeReceived) {
            // Stores the OTP data on the outer state and shows Onboarding with the OTP sign-in
            // already loading.
            subState = state.copy(
                viewState = ViewState.Onboarding(
                    otpSignInState = ErrorState.Loading,
                ),
                otpData = action.otpData
            )
        } else if (action is LoginAction.OnboardingPolicies) {
            // Both boxes start unchecked and agreeing starts disabled, whatever was chosen earlier.
            subState = state.copy(
                viewState = ViewState.Policies(
                    urlPrivacyPolicies = action.urlPolicies,
                    urlTermsConditions = action.urlTermsAndConditions,
                    termsConditionsChecked = false,
                    privacyPoliciesChecked = false,
                    agreeEnabled = false
                )
            )
        }
        return subState
    }
}
