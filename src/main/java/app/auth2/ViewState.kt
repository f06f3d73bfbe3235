/*
 * Models each screen of a sign-in flow as one immutable UI state, from start and onboarding
 * through policy consent, organization pick, password, one-time-code and single sign-on login to
 * terms handling and finish. A consumer tells states apart with an exhaustive when over the sealed
 * hierarchy. Each data class carries only the fields its screen renders, and moving to another
 * screen means replacing the whole value with another subtype.
 */
package app.auth2

import app.auth.IdentityProvider
import app.auth.OrganizationToken
import app.auth.TermsAndConditions
import app.customer.Organization
import app.feed2.LocalizedString
import app.store3.UiState
import app.util3.ErrorMessage

sealed class ViewState : UiState {

    object Start : ViewState()

    sealed class Finished : ViewState() {
        object Initial : Finished()
        data object Succeed : Finished()
    }

    data class Onboarding(
        val otpSignInState: ErrorState = ErrorState.Idle,
        val localizationLoadingState: LoadState = LoadState.Idle,
        val error: ErrorMessage? = null,
    ) : ViewState()

    /**
     * agreeEnabled is stored apart from the two checked flags and nothing here derives it, so
     * whoever builds this state must keep the three consistent.
     */
    data class Policies(
        val urlPrivacyPolicies: String?,
        val urlTermsConditions: String?,
        val privacyPoliciesChecked: Boolean,
        val termsConditionsChecked: Boolean,
        val agreeEnabled: Boolean,
        val urlToOpen: String? = null,
    ) : ViewState()

    data class LoginPickOrganization(
        val selectedProvider: IdentityProvider?,
        val tokens: List<OrganizationToken>,
    ) : ViewState()

    data class SignIn(
        val isGoogleEnable: Boolean,
        val isMicrosoftForced: Boolean,
        val isLoading: Boolean,
        val error: ErrorMessage?,
    ) : ViewState()

    data class SsoSignIn(
        val selectedProvider: IdentityProvider,
        val availableProviders: List<IdentityProvider>,
    ) : ViewState()

    /**
     * Wraps the state shown before, which may be any subtype, including another LoginOtp, so these
     * can nest.
     */
    data class LoginOtp(
        val previousViewState: ViewState,
    ) : ViewState()

    data class LoginSsoMail(
        val email: String?,
        val state: PasswordEditState,
    ) : ViewState()

    data class LoginSsoPickProvider(
        val email: String?,
        val workplace: String?,
        val organisationId: String?,
        val organization: Organization?,
        val shareDeviceState: LoadState2,
        val providerState: SignInState,
    ) : ViewState()

    /**
     * remainingAttemptsBeforeBlocking starts at 3 unless given; nothing here lowers it or checks
     * it against zero.
     */
    data class LoginSsoWorkplace(
        val workplace: String?,
        val isLoading: Boolean,
        val isValid: Boolean,
        val notFound: Boolean,
        val error: ErrorMessage?,
        val remainingAttemptsBeforeBlocking: Int = 3,
    ) : ViewState()

    data class LoginMail(
        val email: String?,
        val password: String?,
        val organization: Organization?,
        val state: EditState,
        val provider: IdentityProvider,
    ) : ViewState()

    /**
     * Terms states are ViewState subtypes too, so any screen state can be replaced directly by
     * Closed, Dismissed, Displayed, Refused or Error.
     */
    sealed class TermsState : ViewState() {
        object Closed : TermsState()
        object Dismissed : TermsState()
        data class Displayed(
            val terms: TermsAndConditions,
            val isLoading: Boolean,
            val error: ErrorMessage?,
        ) : TermsState()

        data class Refused(val redirectUrl: LocalizedString) : TermsState()
        data class Error(val error: ErrorMessage) : TermsState()
    }
}
