package app.auth.middleware

import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.auth2.LoginState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.store3.UiState
import com.calvinor.android.content.AppPreferences

/**
 * Records policy agreement and restarts onboarding with the pending organization id and OTP data
 * kept in the state.
 */
class SignInCompletedMiddleware(
    private val appPreferences: AppPreferences
) : Middleware<LoginAction> {

    override fun invoke(
        action: LoginAction,
        store: Store<UiState>,
        next: Next
    ) {
        val state = store.state as LoginState
        val viewState = state.viewState
        // A click while another screen is shown is forwarded instead of being recorded as
        // agreement.
        if (action is LoginAction.PrivacyPolicyClicked && viewState is AuthenticatorState.Policies) {

            appPreferences.edit()
                .putBoolean(AppPreferences.PreferenceKeys.policiesAgreedKey, true)
                .apply()

            // hasPolicies is false so SignInRedirectMiddleware skips the policies branch and goes
            // on to the organization id, OTP or onboarding step.
            store.dispatch(
                LoginAction.OnboardingStart(false, viewState.urlPrivacyPolicies, viewState.urlTermsConditions, state.organizationId, state.otpData)
            )
        } else {
            next(action)
        }
    }
}
