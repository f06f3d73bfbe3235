/*
 * Routes OnboardingStart to the first onboarding step that applies, in this order: policies not
 * yet agreed, then organization id, then OTP data, else plain onboarding. OnboardingStart itself
 * is never forwarded; one dispatched action replaces it, while all other actions go to next.
 */
package app.auth.middleware

import app.store3.Action
import app.store3.ApiFields
import app.auth2.LoginAction
import app.core.fn.Middleware
import app.core.fn.Next
import com.calvinor.android.content.AppPreferences

class SignInRedirectMiddleware(private val appPreferences: AppPreferences) : Middleware<LoginAction> {
    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {
        val hasAgreedWithPolicies =
            appPreferences.getBoolean(AppPreferences.PreferenceKeys.policiesAgreedKey, false)
        when (action) {
            is LoginAction.OnboardingStart -> {
                when {
                    // hasPolicies is compared with true, so null counts as false. For example,
                    // hasPolicies true together with an organization id still shows the policies
                    // until the agreed flag is saved.
                    action.hasPolicies == true && !hasAgreedWithPolicies -> {
                        store.dispatch(LoginAction.OnboardingPolicies(action.urlPolicies, action.urlTermsAndConditions))
                    }

                    !action.organizationId.isNullOrBlank() -> {
                        store.dispatch(LoginAction.SsoOrganizationIdReceived(action.organizationId))
                    }
                    action.otpData != null -> {
                        store.dispatch(LoginAction.OtpCodeReceived(action.otpData))
                    }
                    else -> {
                        store.dispatch(LoginAction.OnboardingRequested)
                    }
                }
            }
            else -> next(
                action
            )
        }
    }
}
