/*
 * Defines the closed set of actions that drive the login flow. Each subclass is an Action, and
 * those that also implement LoginEffect can be passed wherever a LoginEffect is expected. Because
 * the class is sealed, a when over LoginAction can be exhaustive, so adding a subclass breaks
 * every such when that has no else branch. Singleton objects carry no data and compare by
 * identity, while data classes compare and hash by their fields. Several actions repeat one
 * payload: CheckLocation, OnboardingStart, InitAuthentication and StartInitAuthentication all
 * carry organizationId and otpData.
 */
package app.auth2

import app.account2.AuthManager
import app.auth.IdentityProvider
import app.auth.LoginMethod
import app.auth.OrganizationToken
import app.auth.OtpData
import app.auth.TermsAndConditions
import app.customer.Organization
import app.store3.Action
import app.util3.ErrorMessage

sealed class LoginAction : Action {

    data class AcceptTermsFailed(val error: ErrorMessage) : LoginAction()

    object AcceptTermsClicked : LoginAction()

    object AcceptTermsSucceeded : LoginAction()

    /**
     * Every field is nullable, so a null isAvailableWorldwide or hasPolicies is a third state
     * distinct from false, and a handler must choose how to treat it. Apart from
     * isAvailableWorldwide, the fields match OnboardingStart one for one.
     */
    data class CheckLocation(
        val isAvailableWorldwide: Boolean?,
        val hasPolicies: Boolean?,
        val urlPolicies: String?,
        val urlTermsAndConditions: String?,
        val organizationId: String?,
        val otpData: OtpData?
    ) : LoginAction(), LoginEffect

    /**
     * A nested sealed hierarchy, so a when on AuthCallback can cover OnFailed, OnStarted and
     * OnSucceed exhaustively without listing the outer LoginAction cases.
     */
    sealed class AuthCallback : LoginAction() {
        data class OnFailed(val errorMessage: ErrorMessage) : AuthCallback()
        /**
         * A data object prints its plain name and compares by type. The plain object declarations
         * elsewhere in this class print with an identity hash instead.
         */
        data object OnStarted : AuthCallback()
        data object OnSucceed : AuthCallback()
    }

    object ContinueClicked : LoginAction(), LoginEffect

    /**
     * Either field may be null. Two instances with the same email and password are equal, because
     * this is a data class.
     */
    data class EmailInputChanged(val email: String?, val password: String?) : LoginAction(), LoginEffect

    data class ErrorHandled(val error: ErrorMessage) : LoginAction(), LoginEffect

    data class FetchTermsFailed(val error: ErrorMessage) : LoginAction()

    object TermsRequested : LoginAction()

    data class FetchTermsSucceed(val terms: TermsAndConditions) : LoginAction()

    /**
     * Unlike StartInitAuthentication, which holds only organizationId and otpData, this adds
     * non-null connectivity and terms-acceptance flags, and it is not a LoginEffect.
     */
    data class InitAuthentication(
        val isConnected: Boolean,
        val hasAcceptedTermsAndConditions: Boolean,
        val organizationId: String?,
        val otpData: OtpData?
    ) : LoginAction()

    object AccountLoadRequested : LoginAction()

    data class LoadAccountFailed(
        val message: String
    ) : LoginAction()

    /**
     * Here code and provider are both non-null, whereas SignInSucceed also carries a nullable
     * state and providerId.
     */
    data class LoadAccountSucceed(
        val code: String,
        val provider: IdentityProvider
    ) : LoginAction()

    object LoginStarted : LoginAction()

    data class LoginFailed(val message: String) : LoginAction()

    data class LoginFirstSignInClicked(val url: String) : LoginAction(), LoginEffect

    data class LoginSsoMailInputChanged(val email: String?) : LoginAction(), LoginEffect

    object LoginSsoMailSubmitClicked: LoginAction(), LoginEffect

    object LoginSsoMailBackClicked : LoginAction(), LoginEffect

    data class LoginSsoMailSendEmailFailed(val message: ErrorMessage) : LoginAction()

    object LoginSsoMailSendEmailRequested : LoginAction()

    object LoginSsoWorkplaceRequested : LoginAction()

    data class LoginSsoMailSendEmailSucceedWithProviders(
        val email: String,
        val providers: List<IdentityProvider>
    ) : LoginAction()

    object LoginSsoMailSendEmailSucceedAcknowledged : LoginAction(), LoginEffect

    data class LoginSsoWorkplaceFetchProvidersFailed(val message: ErrorMessage) : LoginAction()
    object LoginSsoWorkplaceFetchProvidersRequested : LoginAction()

    object LoginSsoWorkplaceSubmitClicked : LoginAction()

    /**
     * Carries the workplace string together with the providers and Organization, the same pair
     * that SsoCustomerSucceed carries without a workplace.
     */
    data class LoginSsoWorkplaceFetchProvidersSucceed(val workplace: String, val providers: List<IdentityProvider>, val organization: Organization) : LoginAction()

    object LoginSsoWorkplaceBackClicked : LoginAction(), LoginEffect

    data class LoginSsoWorkplaceInputChanged(val workplace: String?) : LoginAction(), LoginEffect

    object LoginSsoWorkplaceLoginClicked : LoginAction(), LoginEffect

    object LoginRequested : LoginAction()

    /**
     * The identityProvider is nullable, as in PickOrganizationToken, so a token can arrive with no
     * provider attached.
     */
    data class LoginSucceed(
        val organizationToken: OrganizationToken,
        val identityProvider: IdentityProvider?
    ) : LoginAction()

    object LoginSucceedAcknowledged : LoginAction(), LoginEffect

    object OnBackClicked : LoginAction(), LoginEffect

    data class OnCopyClicked(val textToCopy: String) : LoginAction(), LoginEffect

    object OnCreateAccountClicked : LoginAction(), LoginEffect

    object OnForgotPasswordClicked : LoginAction(), LoginEffect

    object OnLoginClicked : LoginAction(), LoginEffect

    /**
     * The selectedProviderType is nullable, so picking a token does not have to name a
     * LoginMethod.
     */
    data class OnOrganizationTokenPicked(
        val token: OrganizationToken,
        val selectedProviderType: LoginMethod?
    ) : LoginAction(), LoginEffect

    object OnPrivacyPolicyClicked : LoginAction(), LoginEffect

    object OnRetryClicked : LoginAction(), LoginEffect

    object OnSignInClicked: LoginAction(), LoginEffect

    object OnSsoClicked : LoginAction(), LoginEffect

    object OnTermsClicked : LoginAction(), LoginEffect

    object OnWorkplaceClicked : LoginAction(), LoginEffect

    data class OnboardingPolicies(
        val urlPolicies: String?,
        val urlTermsAndConditions: String?
    ) : LoginAction()

    object OnboardingRequested : LoginAction()

    data class OnboardingStart(
        val hasPolicies: Boolean?,
        val urlPolicies: String?,
        val urlTermsAndConditions: String?,
        val organizationId: String?,
        val otpData: OtpData?
    ) : LoginAction()

    data class OpenWebPage(
        val url: String
    ) : LoginAction(), LoginEffect

    data class OtpCodeReceived(val otpData: OtpData) : LoginAction(), LoginEffect

    /**
     * Nothing here restricts the tokens list, so it may be empty or hold repeated entries, and
     * consumers must handle both cases.
     */
    data class PickOrganizationToken(
        val tokens: List<OrganizationToken>,
        val identityProvider: IdentityProvider?
    ) : LoginAction()

    object PrivacyPolicyClicked : LoginAction(), LoginEffect

    data class PrivacyPolicyCheckChange(val isChecked: Boolean) : LoginAction(), LoginEffect

    data class RootError(val error: String) : LoginAction()

    object RootRetried : LoginAction()

    data class SignInFailed(
        val message: String
    ) : LoginAction()

    object SignInStarted : LoginAction(), LoginEffect

    /**
     * Holds a live AuthManager inside an action, so equality between two instances depends on
     * AuthManager's own equals. SignInManagerDetached carries no reference, so it does not say
     * which manager is being removed.
     */
    data class SignInManagerAttached(val signInManager: AuthManager) : LoginAction(), LoginEffect

    object SignInManagerDetached : LoginAction(), LoginEffect

    object SignInRequested : LoginAction(), LoginEffect

    object SignInCancelled : LoginAction(), LoginEffect

    object SignInRetried : LoginAction()

    /**
     * Only code and provider are required. A null state or providerId must still be accepted by
     * whatever consumes this action.
     */
    data class SignInSucceed(
        val code: String,
        val provider: IdentityProvider,
        val state: String?,
        val providerId: String?
    ) : LoginAction()

    object SsoCustomerRequested: LoginAction(), LoginEffect

    object SsoCustomerRetried: LoginAction(), LoginEffect

    object SsoCustomerCancelled: LoginAction(), LoginEffect

    data class SsoCustomerFailed(val error: ErrorMessage) : LoginAction()

    object SsoCustomerStarted : LoginAction()

    object SsoCustomerCleared : LoginAction()

    data class SsoCustomerSelected(val provider: IdentityProvider) : LoginAction(), LoginEffect

    /**
     * The providers list can be empty, since the type does not forbid it.
     */
    data class SsoCustomerSucceed(val providers: List<IdentityProvider>, val organization: Organization) : LoginAction()

    data class SsoFirstSignInClicked(val url: String) : LoginAction(), LoginEffect

    data class SsoOrganizationIdReceived(val organizationId: String) : LoginAction(), LoginEffect

    /**
     * The correlationId is nullable, so an error can be reported without one.
     */
    data class SsoSignInError(val correlationId: String?) : LoginAction(), LoginEffect

    data class SsoSignInSuccess(val code: String, val identityProvider: IdentityProvider) : LoginAction(), LoginEffect

    data class StartInitAuthentication(
        val organizationId: String?,
        val otpData: OtpData?
    ) : LoginAction(), LoginEffect

    data class SyncFailed(
        val message: String
    ) : LoginAction()

    object SyncStarted : LoginAction()

    /**
     * Carries only the terms flag, the same non-null Boolean that InitAuthentication takes as
     * hasAcceptedTermsAndConditions.
     */
    data class SyncSucceed(
        val hasAcceptedTermsAndConditions: Boolean
    ) : LoginAction()

    data class TermsAndConditionsCheckChange(val isChecked: Boolean) : LoginAction(), LoginEffect
}
