/*
 * Turns a typed workplace into its identity providers. The click forwards a loading action, looks
 * the workplace up as an organization, then requests providers for the same workplace string. The
 * lookup result only supplies the Organization attached to the final action. If the lookup is
 * empty or fails, an Organization built from the typed workplace is used, so the providers request
 * still runs. The providers outcome is dispatched through the store as
 * LoginSsoWorkplaceFetchProvidersSucceed, Requested or Failed.
 */
package app.auth.middleware

import app.auth2.ViewState
import app.store3.Action
import app.store3.ApiFields
import app.account2.AuthInteractor
import app.account2.LoginUseCase
import app.account2.OrganizationLookupUseCase
import app.auth2.AuthenticatorState
import app.auth2.LoginAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.customer.MobileLoginConfiguration
import app.customer.Organization
import app.locale.nullIfBlank
import app.util3.ErrorMessage
import usecase.UseCase

/**
 * Handles only the workplace screen's login click (it starts the organisation lookup of the typed
 * workplace); every action is passed to next.
 */
class SsoLoginMiddleware(private val loginUseCase: AuthInteractor) :
    Middleware<LoginAction> {
    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {
        when (action) {
            is LoginAction.LoginSsoWorkplaceLoginClicked -> {
                // The view state must be LoginSsoWorkplace when this action arrives; any other
                // view state makes the cast throw ClassCastException. The workplace is read before
                // the click is forwarded.
                val workplace =
                    ((store.currentState as AuthenticatorState).viewState as ViewState.LoginSsoWorkplace).workplace?.nullIfBlank()
                next(action)
                // A null or blank workplace starts no lookup.
                workplace?.let { dispatchOrganizationLookup(next, loginUseCase, it, store) }
            }
            else -> next(action)
        }
    }

    private fun dispatchOrganizationLookup(
        next: Next<Action>,
        authInteractor: AuthInteractor,
        organizationIdOrSlug: String,
        store: ApiFields<LoginAction, *>
    ) {
        // First call to loading
        next(LoginAction.LoginSsoWorkplaceSubmitClicked)

        // The workplace string is the organization lookup key and is also sent, unchanged, as the
        // providers request value.
        fetchOrganization(authInteractor, organizationIdOrSlug) { organization ->
            startSsoLogin(store, authInteractor, organizationIdOrSlug, organization)
        }
    }

    private fun startSsoLogin(
        store: ApiFields<LoginAction, *>,
        loginUseCase: AuthInteractor,
        workplace: String,
        organization: Organization
    ) {
        val requestValues = LoginUseCase.RequestValues(workplace)
        // The workplace is also handed to the callback, so the succeed action reports the string
        // the user typed.
        val callback = createProvidersCallback(workplace, organization, store)
        loginUseCase.sendOneTimePasscode(requestValues, callback)
    }

    private fun createProvidersCallback(
        workplace: String,
        organization: Organization,
        store: ApiFields<LoginAction, *>
    ) = ProvidersCallback(workplace, this, organization, store)

    private fun fetchOrganization(
        authInteractor: AuthInteractor,
        organizationIdOrSlug: String,
        onFound: (Organization) -> Unit
    ) {
        val requestValues = OrganizationLookupUseCase.RequestValues(organizationIdOrSlug)
        authInteractor.updateProfile(
            requestValues,
            OrganizationCallback(
                organizationIdOrSlug,
                onFound
            )
        )
    }

    /**
     * Holds the middleware only to reach its loginUseCase for sorting. Kotlin allows this from a
     * nested class even though that property is private.
     */
    private class ProvidersCallback(
        private val organizationIdOrSlug: String,
        private val middleware: SsoLoginMiddleware,
        private val organization: Organization,
        private val store: ApiFields<LoginAction, *>
    ) : UseCase.Callback<LoginUseCase.LoginResult> {
        override fun onSuccess(response: LoginUseCase.LoginResult) {
            // A non-empty provider list yields FetchProvidersSucceed, with the list in
            // sortIdentityProviders order. An empty list and an Empty result both yield
            // FetchProvidersRequested, as for a workplace with zero providers.
            val action = when (response) {
                is LoginUseCase.LoginResult.Values -> {
                    if (response.identityProviderList.isNotEmpty()) {
                        if (response.identityProviderList.isNotEmpty()) {
                            LoginAction.LoginSsoWorkplaceFetchProvidersSucceed(
                                organizationIdOrSlug,
                                middleware.loginUseCase.sortIdentityProviders(response.identityProviderList),
                                organization
                            )
                        } else {
                            LoginAction.LoginSsoWorkplaceFetchProvidersFailed(ErrorMessage.fromText("No supported providers"))
                        }
                    } else {
                        LoginAction.LoginSsoWorkplaceFetchProvidersRequested
                    }
                }
                is LoginUseCase.LoginResult.Empty -> LoginAction.LoginSsoWorkplaceFetchProvidersRequested
            }
            store.dispatch(action)
        }

        override fun onError(error: String) {
            // Errors from the providers request become FetchProvidersFailed carrying the error
            // text.
            store.dispatch(LoginAction.LoginSsoWorkplaceFetchProvidersFailed(ErrorMessage.fromText(error)))
        }
    }

    /**
     * Unlike the lookup callback in EmailLoginMiddleware, the fallback Organization here keeps the
     * typed id or slug instead of null, for both an Empty result and an error.
     */
    private class OrganizationCallback(
        private val organizationIdOrSlug: String,
        private val onFound: (Organization) -> Unit
    ) : UseCase.Callback<OrganizationLookupUseCase.LookupResult> {
        override fun onSuccess(response: OrganizationLookupUseCase.LookupResult) {
            val organization = when (response) {
                is OrganizationLookupUseCase.LookupResult.Values -> response.organization
                is OrganizationLookupUseCase.LookupResult.Empty -> Organization(
                    organizationIdOrSlug,
                    MobileLoginConfiguration(null)
                )
            }
            onFound(organization)
        }

        override fun onError(error: String) {
            onFound(Organization(organizationIdOrSlug, MobileLoginConfiguration(null)))
        }
    }
}
