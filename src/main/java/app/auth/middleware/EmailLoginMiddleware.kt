/*
 * Resolves an organization id into sign-in identity providers for the login flow. invoke first
 * passes the action on through next. This happens for SsoOrganizationIdReceived, and for
 * InitAuthentication when it has an organization id and isConnected is false. It then starts a
 * chain: next(SsoCustomerStarted), an organization lookup through updateProfile, and from that
 * lookup's callback a providers request through requestVerification. A missing or failed lookup
 * never stops the chain, because an empty Organization takes its place. The outcomes go through
 * store.dispatch, so they re-enter the whole middleware pipeline rather than only the rest of it.
 */
package app.auth.middleware

import app.store3.Action
import app.store3.ApiFields
import app.account2.AuthInteractor
import app.account2.OrganizationLookupUseCase
import app.account2.GetIdentityProvidersUseCase
import app.auth2.LoginAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.customer.MobileLoginConfiguration
import app.customer.Organization
import app.util3.ErrorMessage
import usecase.UseCase

/**
 * Looks up the organization and its identity providers once an organization id is received.
 */
class EmailLoginMiddleware(private val loginUseCase: AuthInteractor) : Middleware<LoginAction> {
    override fun invoke(action: LoginAction, store: ApiFields<LoginAction, *>, next: Next<Action>) {
        when (action) {
            is LoginAction.SsoOrganizationIdReceived -> {
                next(action)
                startEmailLogin(store, loginUseCase, next, action.organizationId)
            }
            is LoginAction.InitAuthentication -> {
                // A null organization id or an already connected session only forwards the action,
                // and no lookup starts.
                if (action.organizationId != null && !action.isConnected) {
                    next(action)
                    startEmailLogin(store, loginUseCase, next, action.organizationId)
                } else {
                    next(action)
                }
            }
            else -> next(action)
        }
    }

    /**
     * The email argument receives the organization id from invoke. That same string is the lookup
     * key and also the value sent to requestVerification.
     */
    private fun startEmailLogin(
        store: ApiFields<LoginAction, *>,
        authInteractor: AuthInteractor,
        next: Next<Action>,
        email: String
    ) {
        // Notify about the loading state
        next(LoginAction.SsoCustomerStarted)

        fetchOrganization(authInteractor, email) { organization ->
            loginWithEmail(store, email, organization)
        }
    }

    private fun loginWithEmail(
        store: ApiFields<LoginAction, *>,
        email: String,
        organization: Organization
    ) {
        val requestValues = GetIdentityProvidersUseCase.RequestValues(email)
        val callback = createEmailLoginCallback(store, organization)
        // requestVerification is called on the loginUseCase field, which is the same interactor
        // that invoke passes in as authInteractor.
        loginUseCase.requestVerification(requestValues, callback)
    }

    private fun createEmailLoginCallback(
        store: ApiFields<LoginAction, *>,
        organization: Organization
    ): UseCase.Callback<GetIdentityProvidersUseCase.IdentityProvidersResponseValues> =
        object : UseCase.Callback<GetIdentityProvidersUseCase.IdentityProvidersResponseValues> {
            // Providers are sorted before the emptiness check, so SsoCustomerSucceed always
            // carries the sortIdentityProviders order together with the organization from the
            // lookup.
            override fun onSuccess(response: GetIdentityProvidersUseCase.IdentityProvidersResponseValues) {
                when (response) {
                    is GetIdentityProvidersUseCase.IdentityProvidersResponseValues.Values -> {
                        val providers = loginUseCase.sortIdentityProviders(response.identityProviderList)
                        // TODO is this really always on success case?
                        if (providers.isNotEmpty()) {
                            store.dispatch(LoginAction.SsoCustomerSucceed(providers, organization))
                        } else {
                            throw IllegalStateException("Received an email about a customer without providers")
                        }
                    }
                    is GetIdentityProvidersUseCase.IdentityProvidersResponseValues.NoIdentityProviders -> {
                        store.dispatch(LoginAction.SsoCustomerCleared)
                    }
                }
            }

            // Any failure of the providers request becomes SsoCustomerFailed, with the error text
            // wrapped by ErrorMessage.fromText.
            override fun onError(error: String) {
                store.dispatch(LoginAction.SsoCustomerFailed(ErrorMessage.fromText(error)))
            }
        }

    private fun fetchOrganization(
        authInteractor: AuthInteractor,
        organizationIdOrSlug: String,
        onFound: (Organization) -> Unit
    ) {
        val requestValues = OrganizationLookupUseCase.RequestValues(organizationIdOrSlug)
        authInteractor.updateProfile(
            requestValues,
            OrganizationLookupCallback(
                onFound
            )
        )
    }

    /**
     * Adapts the lookup result to a plain callback. A found organization is passed on. An Empty
     * result and an error both produce Organization(null, MobileLoginConfiguration(null)), so
     * onFound runs once for every response.
     */
    private class OrganizationLookupCallback(
        private val onFound: (Organization) -> Unit
    ) : UseCase.Callback<OrganizationLookupUseCase.LookupResult> {
        override fun onSuccess(response: OrganizationLookupUseCase.LookupResult) {
            val organization = when (response) {
                is OrganizationLookupUseCase.LookupResult.Values -> response.organization
                is OrganizationLookupUseCase.LookupResult.Empty -> Organization(
                    null,
                    MobileLoginConfiguration(null)
                )
            }
            onFound(organization)
        }

        override fun onError(error: String) {
            onFound(Organization(null, MobileLoginConfiguration(null)))
        }
    }
}
