/*
 * Records agreement with the policies. A PrivacyPolicyClicked while the view shows Policies saves
 * policiesAgreedKey as true. It then dispatches OnboardingStart with hasPolicies false, carrying
 * the policy URLs, organization id and OTP data from state, so SignInRedirectMiddleware skips the
 * policies step. The clicked action itself is not forwarded; every other action goes to next.
 */
package app.auth.middleware

import app.auth2.ViewState
import app.store3.Action
import app.store3.ApiFields
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.core.fn.Middleware
import app.core.fn.Next
import com.calvinor.android.content.AppPreferences

class SignInCompletedMiddleware(
    private val appPreferences: AppPreferences
) : Middleware<LoginAction> {

    override fun invoke(
        action: LoginAction,
        store: ApiFields<LoginAction, *>,
        next: Next<Action>
    ) {
        val state = store.currentState as AuthenticatorState
        val viewState = state.viewState
        if (action is LoginAction.PrivacyPolicyClicked && viewState is ViewState.Policies) {

            appPreferences.edit()
                .putBoolean(AppPreferences.PreferenceKeys.policiesAgreedKey, true)
                .apply()

            store.dispatch(
                LoginAction.OnboardingStart(false, viewState.urlPrivacyPolicies, viewState.urlTermsConditions, state.organizationId, state.otpData)
            )
        } else {
            next(action)
        }
    }
}
